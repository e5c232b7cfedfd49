package com.ox.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stands in for com.ox.gpuimage.GPUImage (the maker's OpenGL image-filter library, served by no
 * registry): holds a picture and a filter and gives the picture with the filter applied, computed
 * on the CPU by the filter itself.
 */
public class GPUImage {

    /** How the picture is placed in its view: CENTER_INSIDE fits it whole; by default it fills the view. */
    public enum ScaleType { CENTER_INSIDE }

    /** Told where the selective (radial) or tilt-shift (linear) blur's sharp part is while it is moved. */
    public interface OnBlurEventListener {
        void onShowBlurEffect(float centerX, float centerY, float radius);

        void onShowLinearBlurEffect(float centerX, float centerY, float screenW, float radius);

        void onDismissBlurEffect();

        void updateBlurExcludeCircleRadiu(float centerX, float centerY, float radius);

        void updateLinearBlurExclude(float centerX, float centerY, float screenW, float radius);
    }

    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();
    OnBlurEventListener blurEventListener;

    /** The flag chose the GL texture kind (external video frames or pictures); the CPU needs none. */
    public GPUImage(Context context, boolean externalTexture) {
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void deleteImage() {
        image = null;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** The held picture with the held filter applied, or null when there is no picture. */
    public Bitmap getBitmapWithFilterApplied() {
        return image == null ? null : filter.apply(image);
    }

    /** The given picture with the given filter applied; the held picture and filter stay. */
    public Bitmap getExternalBitmapWithFilterApplied(Bitmap bitmap, GPUImageFilter filter) {
        return filter.apply(bitmap);
    }

    public void setOnBlurEventListener(OnBlurEventListener listener) {
        this.blurEventListener = listener;
    }
}

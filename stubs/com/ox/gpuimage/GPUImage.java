package com.ox.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

/**
 * Stands in for com.ox.gpuimage.GPUImage (the maker's OpenGL image-filter library, served by no
 * registry): holds a picture and a filter and gives the picture with the filter applied, computed
 * on the CPU by the filter itself. For a video it stands in for the renderer of a GL view: once it
 * has the view and a render callback it hands the callback the surface texture the decoder draws
 * into; no GL runs here, so it draws no frames.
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
    private GLSurfaceView surfaceView;
    private Rotation rotation = Rotation.NORMAL;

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

    /** The video's filter; the flag (the GL renderer's: drop the old filter's GL state) needs no CPU work. */
    public void setFilter(GPUImageFilter filter, boolean destroyOld) {
        this.filter = filter;
    }

    public void setGLSurfaceView(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setRotation(Rotation rotation) {
        this.rotation = rotation;
    }

    /** The view's renderer makes the surface texture on the view's thread and hands it to the callback. */
    public void setRenderCallback(final IRenderCallback callback) {
        surfaceView.post(new Runnable() {
            @Override
            public void run() {
                callback.onSurfaceTextureCreated(new SurfaceTexture(0));
            }
        });
    }

    /** Asks for the next frame to be drawn: no GL runs here, so none is. */
    public void requestRender() {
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

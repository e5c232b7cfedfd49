package com.ox.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stands in for com.ox.gpuimage.GPUImageNormalBlendFilter (the maker's OpenGL filter library, served
 * by no registry): lays its picture, stretched to the frame, over the frame by its alpha ("normal"
 * blending), on the CPU.
 */
public class GPUImageNormalBlendFilter extends GPUImageFilter {
    private Bitmap overlay;

    public void setBitmap(Bitmap overlay) {
        this.overlay = overlay;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        Bitmap result = super.apply(source);
        if (overlay != null) {
            new Canvas(result).drawBitmap(overlay, null,
                    new Rect(0, 0, result.getWidth(), result.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return result;
    }
}

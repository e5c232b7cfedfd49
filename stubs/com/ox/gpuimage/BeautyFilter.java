package com.ox.gpuimage;

import android.graphics.Bitmap;

import defaultpackage.SkinSmoother;

/**
 * Stands in for com.ox.gpuimage.BeautyFilter (the maker's OpenGL skin-smoothing filter, served by no
 * registry), on the CPU: the app's own skin smoother over a radius of the beauty level, in pixels.
 */
public class BeautyFilter extends GPUImageFilter {
    private final int level;

    public BeautyFilter(int level) {
        this.level = level;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        Bitmap picture = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        SkinSmoother.smooth(picture, level).getPixels(pixels, 0, width, 0, 0, width, height);
    }
}

package com.ox.gpuimage;

import android.graphics.Bitmap;

/**
 * Stands in for com.ox.gpuimage.GPUImageFilter (the maker's OpenGL image-filter library, served by
 * no registry). The filters run on the CPU here: {@link #apply} gives a new bitmap holding the
 * filtered pixels. This base filter is the "original" filter: it leaves the pixels as they are;
 * a filter changes them in {@link #filterPixels}.
 */
public class GPUImageFilter {

    /** A new ARGB_8888 bitmap: the source with this filter applied. */
    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        filterPixels(pixels, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Changes the picture's ARGB pixels (row by row) in place. */
    protected void filterPixels(int[] pixels, int width, int height) {
    }
}

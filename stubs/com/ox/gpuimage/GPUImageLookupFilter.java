package com.ox.gpuimage;

import android.graphics.Bitmap;

/**
 * Stands in for com.ox.gpuimage.GPUImageLookupFilter (the maker's OpenGL filter library, served by
 * no registry): maps each colour through a lookup-table picture, on the CPU. The table is square:
 * n x n tiles of L x L pixels with L = n * n levels a channel (512 px: 8 x 8 tiles of 64); tile t
 * holds blue level t, and inside a tile x is red, y is green. The intensity mixes the mapped colour
 * over the original (1: fully mapped).
 */
public class GPUImageLookupFilter extends GPUImageFilter {
    private int[] table;
    private int tableSize;
    private int tiles;
    private int levels;
    private float intensity = 1f;

    public void setBitmap(Bitmap lookup) {
        tableSize = lookup.getWidth();
        tiles = (int) Math.round(Math.cbrt(tableSize));
        levels = tiles * tiles;
        table = new int[tableSize * tableSize];
        lookup.getPixels(table, 0, tableSize, 0, 0, tableSize, tableSize);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        if (table == null) {
            return;
        }
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float blue = (p & 0xff) * (levels - 1) / 255f;
            int low = (int) blue;
            int high = Math.min(levels - 1, low + 1);
            float f = blue - low;
            int red = Math.round(((p >> 16) & 0xff) * (levels - 1) / 255f);
            int green = Math.round(((p >> 8) & 0xff) * (levels - 1) / 255f);
            int a = lookup(low, red, green);
            int b = lookup(high, red, green);
            int r = mix((p >> 16) & 0xff, mix((a >> 16) & 0xff, (b >> 16) & 0xff, f), intensity);
            int g = mix((p >> 8) & 0xff, mix((a >> 8) & 0xff, (b >> 8) & 0xff, f), intensity);
            int bl = mix(p & 0xff, mix(a & 0xff, b & 0xff, f), intensity);
            pixels[i] = (p & 0xff000000) | (r << 16) | (g << 8) | bl;
        }
    }

    private int lookup(int blueLevel, int red, int green) {
        int x = (blueLevel % tiles) * levels + red;
        int y = (blueLevel / tiles) * levels + green;
        return table[y * tableSize + x];
    }

    /** from where t is 0, to where t is 1. */
    private static int mix(int from, int to, float t) {
        return Math.round(from + (to - from) * t);
    }
}

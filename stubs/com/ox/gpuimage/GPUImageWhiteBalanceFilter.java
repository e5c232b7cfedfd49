package com.ox.gpuimage;

/**
 * Stands in for com.ox.gpuimage.GPUImageWhiteBalanceFilter (the maker's OpenGL filter library, served
 * by no registry), on the CPU: a colour temperature in kelvin, 5000 leaving the picture as it is;
 * above it the picture grows warmer (redder, less blue), below it cooler.
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private float temperature = 5000;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        float warmth = (temperature - 5000) / 5000;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = Math.min(255, Math.max(0, Math.round(((p >> 16) & 0xFF) * (1 + warmth))));
            int b = Math.min(255, Math.max(0, Math.round((p & 0xFF) * (1 - warmth))));
            pixels[i] = (p & 0xFF00FF00) | (r << 16) | b;
        }
    }
}

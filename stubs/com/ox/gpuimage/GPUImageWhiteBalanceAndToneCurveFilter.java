package com.ox.gpuimage;

/**
 * Stands in for com.ox.gpuimage.GPUImageWhiteBalanceAndToneCurveFilter (the maker's OpenGL filter
 * library, served by no registry), on the CPU: the white balance, then the tone curve.
 */
public class GPUImageWhiteBalanceAndToneCurveFilter extends GPUImageToneCurveFilter {
    private final GPUImageWhiteBalanceFilter whiteBalance = new GPUImageWhiteBalanceFilter();

    public void setTemperature(float temperature) {
        whiteBalance.setTemperature(temperature);
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        whiteBalance.filterPixels(pixels, width, height);
        super.filterPixels(pixels, width, height);
    }
}

package com.ox.gpuimage;

import android.graphics.PointF;

/**
 * Stands in for com.ox.gpuimage.TwinEnLargerFilter (the maker's OpenGL two-centre bulge filter, served
 * by no registry), on the CPU: the EnLargerFilter's bulge about two centres, each with its own scale
 * and radius.
 */
public class TwinEnLargerFilter extends GPUImageFilter {
    private final EnLargerFilter first;
    private final EnLargerFilter second;

    public TwinEnLargerFilter(float scale1, float radius1, PointF center1, float scale2, float radius2, PointF center2) {
        first = new EnLargerFilter(scale1, radius1, center1);
        second = new EnLargerFilter(scale2, radius2, center2);
    }

    public void setScale(float scale) {
        first.setScale(scale);
        second.setScale(scale);
    }

    public void setCenters(PointF center1, PointF center2) {
        first.setCenter(center1);
        second.setCenter(center2);
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        first.filterPixels(pixels, width, height);
        second.filterPixels(pixels, width, height);
    }
}

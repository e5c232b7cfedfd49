package com.ox.gpuimage;

import android.graphics.PointF;

/**
 * Stands in for com.ox.gpuimage.GPUImageToneCurveFilter (the maker's OpenGL filter library, served by
 * no registry), on the CPU: a tone curve through control points (0..1 in, 0..1 out, by rising x),
 * joined by straight lines, applied to the red, green and blue alike. With no points it leaves the
 * picture as it is.
 */
public class GPUImageToneCurveFilter extends GPUImageFilter {
    private final int[] curve = new int[256];

    public GPUImageToneCurveFilter() {
        setRgbCompositeControlPoints(new PointF[]{new PointF(0, 0), new PointF(1, 1)});
    }

    public void setRgbCompositeControlPoints(PointF[] points) {
        for (int i = 0; i < 256; i++) {
            float x = i / 255f;
            int k = 1;
            while (k < points.length - 1 && points[k].x < x) {
                k++;
            }
            PointF a = points[k - 1];
            PointF b = points[k];
            float y = b.x == a.x ? b.y : a.y + (b.y - a.y) * (x - a.x) / (b.x - a.x);
            curve[i] = Math.min(255, Math.max(0, Math.round(y * 255)));
        }
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000) | (curve[(p >> 16) & 0xFF] << 16) | (curve[(p >> 8) & 0xFF] << 8) | curve[p & 0xFF];
        }
    }
}

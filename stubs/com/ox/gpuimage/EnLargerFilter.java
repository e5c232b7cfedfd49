package com.ox.gpuimage;

import android.graphics.PointF;

/**
 * Stands in for com.ox.gpuimage.EnLargerFilter (the maker's OpenGL bulge filter, served by no
 * registry), on the CPU: it magnifies the picture within a circle about a centre. The centre and the
 * radius are fractions of the picture's width and height (the radius of its width); scale 0..1 is
 * how strongly the middle grows.
 */
public class EnLargerFilter extends GPUImageFilter {
    private float scale;
    private float radius;
    private PointF center;

    public EnLargerFilter(float scale, float radius, PointF center) {
        this.scale = scale;
        this.radius = radius;
        this.center = center;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setCenter(PointF center) {
        this.center = center;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        int[] source = pixels.clone();
        float cx = center.x * width;
        float cy = center.y * height;
        float r = radius * width;
        int left = Math.max(0, (int) (cx - r));
        int right = Math.min(width - 1, (int) (cx + r));
        int top = Math.max(0, (int) (cy - r));
        int bottom = Math.min(height - 1, (int) (cy + r));
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                float dx = x - cx;
                float dy = y - cy;
                float distance = (float) Math.hypot(dx, dy);
                if (distance < r) {
                    float percent = 1 - (r - distance) / r * scale;
                    percent *= percent;
                    int sx = Math.round(cx + dx * percent);
                    int sy = Math.round(cy + dy * percent);
                    pixels[y * width + x] = source[Math.min(height - 1, Math.max(0, sy)) * width + Math.min(width - 1, Math.max(0, sx))];
                }
            }
        }
    }
}

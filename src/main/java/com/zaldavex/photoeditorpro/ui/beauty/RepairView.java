package com.zaldavex.photoeditorpro.ui.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * The blemish repair tool: a tap fills the circle about it with the colour of the skin around it
 * (the mean of the ring just outside), blending back into the picture towards the circle's edge.
 */
public class RepairView extends TapRetouchView {
    public RepairView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Bitmap retouch(Bitmap picture, float x, float y, float radius) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        float ring = radius * 1.5f;
        int left = Math.max(0, (int) (x - ring));
        int right = Math.min(width - 1, (int) (x + ring));
        int top = Math.max(0, (int) (y - ring));
        int bottom = Math.min(height - 1, (int) (y + ring));
        long[] sum = new long[3];
        int count = 0;
        for (int py = top; py <= bottom; py++) {
            for (int px = left; px <= right; px++) {
                double distance = Math.hypot(px - x, py - y);
                if (distance >= radius && distance < ring) {
                    int pixel = pixels[py * width + px];
                    sum[0] += (pixel >> 16) & 0xFF;
                    sum[1] += (pixel >> 8) & 0xFF;
                    sum[2] += pixel & 0xFF;
                    count++;
                }
            }
        }
        if (count > 0) {
            for (int py = top; py <= bottom; py++) {
                for (int px = left; px <= right; px++) {
                    double distance = Math.hypot(px - x, py - y);
                    if (distance < radius) {
                        float own = (float) (distance * distance / (radius * radius));
                        int pixel = pixels[py * width + px];
                        int result = pixel & 0xFF000000;
                        for (int c = 0; c < 3; c++) {
                            int value = (pixel >> (16 - 8 * c)) & 0xFF;
                            int mean = (int) (sum[c] / count);
                            result |= Math.round(mean * (1 - own) + value * own) << (16 - 8 * c);
                        }
                        pixels[py * width + px] = result;
                    }
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}

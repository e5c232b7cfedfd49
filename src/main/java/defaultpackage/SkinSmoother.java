package defaultpackage;

import android.graphics.Bitmap;

/**
 * Smooths skin: each pixel takes the mean of its square of neighbours (radius pixels each way) where
 * they differ from it by little, so that fine blemishes fade while edges stay.
 */
public class SkinSmoother {
    /** How far (per channel) a mean may lie from the pixel and still replace it wholly. */
    private static final int EDGE = 40;

    /** A new bitmap: the picture smoothed over a radius (0: a copy). */
    public static Bitmap smooth(Bitmap picture, int radius) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius > 0) {
            long[][] sums = new long[3][(width + 1) * (height + 1)];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int pixel = pixels[y * width + x];
                    for (int c = 0; c < 3; c++) {
                        long[] sum = sums[c];
                        int at = (y + 1) * (width + 1) + x + 1;
                        sum[at] = ((pixel >> (16 - 8 * c)) & 0xFF) + sum[at - 1] + sum[at - width - 1] - sum[at - width - 2];
                    }
                }
            }
            int[] smoothed = new int[pixels.length];
            for (int y = 0; y < height; y++) {
                int top = Math.max(0, y - radius);
                int bottom = Math.min(height, y + radius + 1);
                for (int x = 0; x < width; x++) {
                    int left = Math.max(0, x - radius);
                    int right = Math.min(width, x + radius + 1);
                    int count = (bottom - top) * (right - left);
                    int pixel = pixels[y * width + x];
                    int result = pixel & 0xFF000000;
                    for (int c = 0; c < 3; c++) {
                        long[] sum = sums[c];
                        long total = sum[bottom * (width + 1) + right] - sum[top * (width + 1) + right]
                                - sum[bottom * (width + 1) + left] + sum[top * (width + 1) + left];
                        int mean = (int) (total / count);
                        int own = (pixel >> (16 - 8 * c)) & 0xFF;
                        int difference = Math.abs(mean - own);
                        int value = difference >= EDGE ? own : (mean * (EDGE - difference) + own * difference) / EDGE;
                        result |= value << (16 - 8 * c);
                    }
                    smoothed[y * width + x] = result;
                }
            }
            pixels = smoothed;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}

package defaultpackage;

import android.widget.ImageView;

/**
 * Stands in for the Sketch image library's ResizeCalculator (served by no registry): the size of a
 * resized image, cut from the image where the scale type says, and where the image goes in it.
 */
public class ResizeCalculator {
    /** The resize's size, shrunk to fit the image unless it must be exactly the same. */
    public Result WX(int imageWidth, int imageHeight, int resizeWidth, int resizeHeight,
                     ImageView.ScaleType scaleType, boolean exactlySame) {
        float scale = exactlySame ? 1f
                : Math.min(1f, Math.min((float) imageWidth / resizeWidth, (float) imageHeight / resizeHeight));
        int width = Math.round(resizeWidth * scale);
        int height = Math.round(resizeHeight * scale);
        return new Result(width, height, offset(width, imageWidth, scaleType), offset(height, imageHeight, scaleType));
    }

    private static int offset(int size, int imageSize, ImageView.ScaleType scaleType) {
        if (scaleType == ImageView.ScaleType.FIT_START) {
            return 0;
        }
        return scaleType == ImageView.ScaleType.FIT_END ? size - imageSize : (size - imageSize) / 2;
    }

    /** The new image's size, and where the old one is drawn in it. */
    public static class Result {
        public final int width;
        public final int height;
        public final int x;
        public final int y;

        Result(int width, int height, int x, int y) {
            this.width = width;
            this.height = height;
            this.x = x;
            this.y = y;
        }
    }
}

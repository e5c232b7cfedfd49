package defaultpackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zaldavex.photoeditorpro.ui.image.watermark.Watermark;

/** Where the editors put the watermark on a picture or video, the same on screen and in the saved file. */
public class BitmapFilterUtils {
    private static final float WIDTH_OF_SHORTER_SIDE = 0.4f;
    private static final float ASPECT = 5f;
    private static final float MARGIN_OF_WIDTH = 0.05f;

    /** The watermark's box in bound: at the bottom right, 2/5 of the shorter side wide, 5 times wider than high. */
    public static RectF computeWatermarkRect(Context context, RectF bound, Watermark watermark) {
        float width = Math.min(bound.width(), bound.height()) * WIDTH_OF_SHORTER_SIDE;
        float height = width / ASPECT;
        float margin = width * MARGIN_OF_WIDTH;
        return new RectF(bound.right - margin - width, bound.bottom - margin - height,
                bound.right - margin, bound.bottom - margin);
    }

    /** Draws the manager's current watermark (none: nothing) in its box of the whole canvas, fitted to its bottom right. */
    public static void drawWatermark(Context context, Canvas canvas, WatermarkManager manager) {
        Watermark watermark = manager.getCurrentWatermark();
        Bitmap bitmap = manager.getWatermarkBitmap(watermark);
        if (bitmap == null) {
            return;
        }
        RectF box = computeWatermarkRect(context, new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), watermark);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), box, Matrix.ScaleToFit.END);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}

package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import me.xiaopan.sketch.Sketch;
import me.xiaopan.sketch.request.Resize;

/**
 * 调整图片大小的处理器
 *
 */
public class ResizeImageProcessor implements ImageProcessor {

    @Override
    public Bitmap resize(Sketch sketch, Bitmap bitmap, Resize resize, boolean forceUseResize) {
        // A recycled bitmap, a missing resize or a zero target side returns the input unchanged.
        if (bitmap.isRecycled() || resize == null || resize.Pk() == 0 || resize.Jn() == 0) {
            return bitmap;
        }

        // A bitmap already at the target size is returned as is, with no copy.
        if (bitmap.getWidth() == resize.Pk() && bitmap.getHeight() == resize.Jn()) {
            return bitmap;
        }

        ResizeCalculator calculator = sketch.WX().TL();
        ResizeCalculator.Result result = calculator.WX(bitmap.getWidth(), bitmap.getHeight(),
                resize.Pk(), resize.Jn(), resize.dc(), resize.zA() == Resize.Mode.EXACTLY_SAME);

        // If the calculator returns null, the input is returned unchanged.
        if (result != null) {
            Bitmap.Config bitmapConfig = bitmap.getConfig();
            // getConfig can be null for non-public formats. The fallback is ARGB_4444 when forced,
            // else ARGB_8888.
            if (bitmapConfig == null) {
                bitmapConfig = forceUseResize ? Bitmap.Config.ARGB_4444 : Bitmap.Config.ARGB_8888;
            }
            // The new bitmap takes the result size. The source is drawn at the result offset, so
            // anything outside is cropped. The input bitmap is not recycled here.
            Bitmap newBitmap = sketch.WX().zA().dc(result.width,
                    result.height, bitmapConfig);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmap, result.x, result.y, null);
            return newBitmap;
        }

        return bitmap;
    }

    @Override
    public String getName() {
        return "ResizeImageProcessor";
    }
}

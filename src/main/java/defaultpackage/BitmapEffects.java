package defaultpackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/** The photo editor's last step on a picture it saves: the current watermark drawn in. */
public class BitmapEffects {
    /** A copy of the picture with the manager's current watermark at its bottom right (none: a plain copy). */
    public static Bitmap addWatermark(Context context, Bitmap bitmap, WatermarkManager manager) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        BitmapFilterUtils.drawWatermark(context, new Canvas(result), manager);
        return result;
    }
}

package defaultpackage;

import android.graphics.Bitmap;

import me.xiaopan.sketch.Sketch;
import me.xiaopan.sketch.request.Resize;

/** Stands in for the Sketch image library's ImageProcessor (served by no registry): changes a decoded image. */
public interface ImageProcessor {
    Bitmap resize(Sketch sketch, Bitmap bitmap, Resize resize, boolean forceUseResize);

    String getName();
}

package defaultpackage;

import android.graphics.drawable.Drawable;

import me.xiaopan.sketch.request.CancelCause;
import me.xiaopan.sketch.request.ErrorCause;
import me.xiaopan.sketch.request.ImageFrom;

/**
 * Stands in for the Sketch image library's display listener (me.xiaopan.sketch.request.DisplayListener,
 * served by no registry): told when a SketchImageView starts, shows, fails or cancels a load.
 */
public interface ImageDisplayListener {
    void onStarted();

    void onCompleted(Drawable drawable, ImageFrom imageFrom, ImageAttributes imageAttributes);

    void onError(ErrorCause errorCause);

    void onCanceled(CancelCause cancelCause);
}

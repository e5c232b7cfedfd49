package defaultpackage;

import me.xiaopan.sketch.request.CancelCause;
import me.xiaopan.sketch.request.ErrorCause;

/** Stands in for the Sketch image library's load listener (served by no registry): hears how a load went. */
public interface LoadCallback {
    void onStarted();

    void onCompleted(LoadResult loadResult);

    void onError(ErrorCause errorCause);

    void onCanceled(CancelCause cancelCause);
}

package defaultpackage;

import com.bumptech.glide.request.Request;

import me.xiaopan.sketch.request.CancelCause;

/**
 * Stands in for the Sketch image library's DisplayRequest (served by no registry): the load a
 * SketchImageView has running, here the Glide request behind the Glide-backed SketchImageView.
 */
public class DisplayRequest {
    private final Request request;

    DisplayRequest(Request request) {
        this.request = request;
    }

    /** Whether the load is over: shown, failed or cancelled. */
    public boolean isFinished() {
        return request.isComplete() || request.isFailed() || request.isCancelled();
    }

    /** Stops the load. */
    public void cancel(CancelCause cause) {
        request.clear();
    }
}

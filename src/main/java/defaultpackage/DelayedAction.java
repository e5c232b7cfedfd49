package defaultpackage;

import android.os.Handler;
import android.os.Looper;

/** An action that runs once on the main thread after its delay; `what` tells which kind of action it is. */
public abstract class DelayedAction implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delayMillis;
    private final int what;

    public DelayedAction(int what) {
        this(0L, what);
    }

    public DelayedAction(long delayMillis, int what) {
        this.delayMillis = delayMillis;
        this.what = what;
    }

    /** Posts run() on the main thread once the delay has passed. */
    public void start() {
        handler.postDelayed(this, delayMillis);
    }

    /** Drops the pending run, if it has not run yet. */
    public void cancel() {
        handler.removeCallbacks(this);
    }
}

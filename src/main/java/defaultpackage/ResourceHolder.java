/*
 * Process-wide reference counter. acquire and release change a count under the instance lock. When
 * a release leaves the count at zero, the registered callback runs once and is dropped.
 */
package defaultpackage;

public class ResourceHolder {
    private static ResourceHolder instance;

    private int refCount = 0;
    private ReleaseCallback callback;

    private ResourceHolder() {

    }

    public static final synchronized ResourceHolder getInstance() {
        if (instance == null) {
            instance = new ResourceHolder();
        }
        return instance;
    }

    public synchronized void acquire() {
        ++refCount;
    }

    public synchronized void release() {
        // Extra releases never make the count negative. A release at zero still fires a callback
        // registered since the last one ran.
        if (refCount > 0) {
            --refCount;
        }
        if (refCount <= 0 && callback != null) {
            callback.onRelease();
            callback = null;
        }
    }

    public synchronized boolean isInUse() {
        return refCount > 0;
    }

    public synchronized void setCallback(ReleaseCallback callback) {
        this.callback = callback;
    }

    public interface ReleaseCallback {
        void onRelease();
    }
}

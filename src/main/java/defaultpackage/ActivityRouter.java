package defaultpackage;

import android.util.SparseArray;

/**
 * Which screen takes a store resource once it is ready: the editor waiting for a resource type
 * (1 filter, 3 sticker, 4 background, 5 template); none means the gallery picks a photo first.
 */
public class ActivityRouter {
    private static final ActivityRouter INSTANCE = new ActivityRouter();

    private final SparseArray<Class<?>> targets = new SparseArray<Class<?>>();

    public static ActivityRouter getInstance() {
        return INSTANCE;
    }

    /** The editor waiting for resources of this type, or null. */
    public Class<?> getActivityClass(int type) {
        return targets.get(type);
    }
}

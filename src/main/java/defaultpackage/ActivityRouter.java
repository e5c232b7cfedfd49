package defaultpackage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.zaldavex.photoeditorpro.ui.entrance.EntranceActivity;

/**
 * Which screen takes a store resource once it is ready: the editor waiting for a resource type
 * (1 filter, 3 sticker, 4 background, 5 template); none means the gallery picks a photo first.
 * Also the home screen, and whether one is open (screens opened from outside are stacked on it).
 */
public class ActivityRouter {
    private static final ActivityRouter INSTANCE = new ActivityRouter();

    /** The home screen, which screens opened from outside the app are stacked on. */
    public static Class<?> loginActivity = EntranceActivity.class;

    private final SparseArray<Class<?>> targets = new SparseArray<Class<?>>();
    private int homeScreens;

    public static ActivityRouter getInstance() {
        return INSTANCE;
    }

    /** The editor waiting for resources of this type, or null. */
    public Class<?> getActivityClass(int type) {
        return targets.get(type);
    }

    /** Whether a home screen (loginActivity) is open in this run of the app. */
    public boolean isLoggedIn() {
        return homeScreens > 0;
    }

    /** Counts the home screens as they are created and destroyed; the application registers it. */
    public Application.ActivityLifecycleCallbacks getHomeTracker() {
        return homeTracker;
    }

    private final Application.ActivityLifecycleCallbacks homeTracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (loginActivity.isInstance(activity)) {
                homeScreens++;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (loginActivity.isInstance(activity)) {
                homeScreens--;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };
}

package defaultpackage;

import android.content.Context;

/**
 * Stands in for WorkManager's Trackers (served by no registry here): the trackers of device states.
 * None is rebuilt here, so there is no tracker.
 */
public class StateTrackers {
    private static final StateTrackers INSTANCE = new StateTrackers();

    public static StateTrackers getInstance(Context context) {
        return INSTANCE;
    }

    public Object getTracker() {
        return null;
    }
}

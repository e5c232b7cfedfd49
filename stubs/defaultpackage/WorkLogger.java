package defaultpackage;

import android.util.Log;

/** Stands in for WorkManager's Logger (served by no registry here): logs under WorkManager's tags. */
public class WorkLogger {
    private static final WorkLogger INSTANCE = new WorkLogger();

    public static String tag(String name) {
        return "WM-" + name;
    }

    public static WorkLogger get() {
        return INSTANCE;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}

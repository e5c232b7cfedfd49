package defaultpackage;

import android.app.Activity;

/** The store pack version this build can use; newer packs need an app update. */
public class PluginVersionChecker {
    private static final int PLUGIN_VERSION = 1;

    public static int getVersion() {
        return PLUGIN_VERSION;
    }

    /** Whether a pack of the given resource type and version code works with this build. */
    public static boolean isSupported(Activity activity, int type, int versionCode) {
        return versionCode <= PLUGIN_VERSION;
    }
}

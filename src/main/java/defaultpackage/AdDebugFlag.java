package defaultpackage;

import android.content.pm.ApplicationInfo;

/** Ads' debug switch: on only in a debuggable build of the app. */
public class AdDebugFlag {
    public static boolean isEnabled() {
        return (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

package defaultpackage;

import android.content.Context;
import android.content.pm.PackageManager;

/** Reads an installed package's version. */
public class AppVersionHelper {
    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

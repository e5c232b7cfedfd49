/*
 * Reports the platform API level the app is currently running on.
 */
package defaultpackage;

import android.os.Build;

public class AndroidVersion {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

}

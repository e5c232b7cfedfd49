package defaultpackage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

/** The device's web view. */
public class WebUtils {

    /** The package of the app that provides the device's web view; "" when there is none. */
    public static String getAppPackage(Context context) {
        PackageInfo info = WebView.getCurrentWebViewPackage();
        return info == null ? "" : info.packageName;
    }
}

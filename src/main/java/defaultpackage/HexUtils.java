/*
 * Gathers device, app, network and locale details from Android system services, the package
 * manager, build constants and reflected system properties, and turns byte arrays into hex text.
 * Many methods are independent static lookups that swallow failures and return a fallback such as
 * "", 0, "0.0" or "unknown". The device model, version code and network operator are cached in
 * static fields on first use and never cleared. As a result, a first call with a null context
 * fixes the version code at 0 and the operator at "" for the rest of the process.
 */
package defaultpackage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;
import java.util.TimeZone;

public class HexUtils {
    /**
     * Set to true once loadNetworkOperator has run, whatever the outcome, so the telephony lookup
     * happens at most once.
     */
    private static boolean operatorChecked = false;
    /**
     * Cached user agent that getUserAgent returns once it is non-empty; it is package-visible and
     * nothing in this class assigns it.
     */
    static String userAgent;
    /**
     * Empty means not yet resolved, and getDeviceModel retries while it stays empty.
     */
    private static String model = "";
    /**
     * Any negative value means not yet loaded; loadVersionCode replaces it and uses 0 on failure.
     */
    private static int cachedVersionCode = -2;
    private static String networkOperator = "";

    /**
     * The context is unused; the value comes from the build constants.
     */
    public static int getSdkInt(Context ctx) {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        // The vendor system property is read first, and Build.MODEL only when it is empty; if both
        // are empty, the lookup runs again on the next call.
        if (TextUtils.isEmpty(model)) {
            model = getSystemProperty("ro.yunos.model");
            if (TextUtils.isEmpty(model)) {
                model = Build.MODEL;
            }
        }
        return model;
    }

    public static int getScreenWidth(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(ctx.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(ctx.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int isLargeScreen(Context ctx) {
        // Masking with 15 keeps the screen-size bits of screenLayout, and sizes 3 (large) and 4
        // (extra large) give 1. For example, a normal screen of size 2 gives 0.
        return (ctx.getResources().getConfiguration().screenLayout & 15) >= 3 ? 1 : 0;
    }

    public static String getPackageName(Context ctx) {
        return ctx.getApplicationInfo().packageName;
    }

    public static String getUserAgent(final Context ctx) {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        // Starts UserAgentListener in the background and does not wait for it, so the check below
        // sees a user agent only if one was set in the meantime.
        ThreadHelper.runInBackground(new UserAgentListener(ctx));
        if (TextUtils.isEmpty(userAgent)) {
            try {
                // Falls back to the JVM http.agent property; if that throws, the still-empty
                // cached value is returned instead.
                return getHttpAgent(ctx);
            } catch (Exception e) {
            }
        }
        return userAgent;
    }

    public static String getHttpAgent(Context ctx) {
        return System.getProperty("http.agent");
    }

    public static String getOsVersion(Context ctx) {
        return Build.VERSION.RELEASE;
    }

    public static String getSimCountry(Context ctx) {
        String simCountry = "";
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Any throwable, a null manager or an empty ISO code falls through to the default
                // locale's country, upper-cased.
                simCountry = tm.getSimCountryIso().toUpperCase();
            }
        } catch (Throwable th) {
        }
        if (TextUtils.isEmpty(simCountry)) {
            return Locale.getDefault().getCountry().toUpperCase();
        }
        return simCountry;
    }

    public static String getAppVersionName(Context ctx) {
        // Returned unchanged for a null context or a package name that cannot be found.
        String ret = "0.0";
        if (ctx == null) {
            return ret;
        }
        try {
            ret = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            return ret;
        } catch (PackageManager.NameNotFoundException e) {
            return ret;
        }
    }

    public static int getVersionCode(Context context) {
        // Loads only while the cache is negative; after that, the cached value is returned without
        // a new lookup, even when it is a failure's 0.
        if (cachedVersionCode < 0) {
            loadVersionCode(context);
        }
        return cachedVersionCode;
    }

    private static void loadVersionCode(Context context) {
        // Caching 0 here means later calls with a valid context still return 0.
        if (context == null) {
            cachedVersionCode = 0;
        } else {
            try {
                cachedVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                cachedVersionCode = 0;
            }
        }
    }

    public static String getAppPackage(Context context) {
        return WebUtils.getAppPackage(context);
    }

    private static void loadNetworkOperator(Context context) {
        if (context == null) {
            // Marks the check as done even without a context, so the operator stays "" from then
            // on.
            operatorChecked = true;
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            operatorChecked = true;
            return;
        }
        // getNetworkOperator gives the numeric MCC plus MNC code; a null or empty result is stored
        // as "".
        networkOperator = tm.getNetworkOperator();
        if (TextUtils.isEmpty(networkOperator)) {
            networkOperator = "";
        }
        operatorChecked = true;
    }

    public static String getNetworkOperatorName(Context context) {
        if (!operatorChecked) {
            loadNetworkOperator(context);
        }
        return networkOperator;
    }

    public static boolean isPackageInstalled(Context ctx, String packageName) {
        // A null context or a blank name counts as not installed, without asking the package
        // manager.
        if (ctx == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Any exception, such as a package that cannot be found, counts as not installed.
            ctx.getPackageManager().getPackageInfo(packageName, 1024);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static long getFirstInstallTime(Context context, String packageName) {
        long firstInstallTime = 0;
        try {
            // Installation is checked first so an absent package gives 0; any other throwable also
            // gives 0.
            if (!isPackageInstalled(context, packageName)) {
                return 0;
            }
            return context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (Throwable th) {
            return firstInstallTime;
        }
    }

    public static long getDaysSinceInstall(Context context, String packageName) {
        long ret = 0;
        if (TextUtils.isEmpty(packageName) || context == null) {
            return 0;
        }
        long installTimeMs = getFirstInstallTime(context, packageName);
        // An install time of 0 means unknown and gives 0 days. Otherwise the result is whole
        // elapsed days plus one. For example, an app installed 36 hours ago gives 129600000 /
        // 86400000 = 1, plus 1 = 2, and anything under a day gives 1.
        if (installTimeMs >= 1) {
            ret = ((System.currentTimeMillis() - installTimeMs) / 86400000) + 1;
        }
        return ret;
    }

    public static String getDeviceIdentifier(Context context) {
        return DeviceIdHelper.getDeviceIdentifier(context);
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static String getSystemProperty(String propName) {
        try {
            // Calls SystemProperties.get(name, "") through reflection, because the class is not in
            // the public SDK; any failure, including a missing class or method, returns "".
            return (String) Class.forName("android.os.SystemProperties").getDeclaredMethod("get", new Class[]{String.class, String.class}).invoke(null, new Object[]{propName, ""});
        } catch (Throwable th) {
            return "";
        }
    }

    public static int getTimeZoneOffsetHours() {
        // The raw offset ignores daylight saving, and integer division truncates toward zero. For
        // example, UTC+5:30 is 19800000 ms, which gives 5, and UTC-3:30 gives -3.
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }

    public static String toHexString(byte[] source) {
        String ret = null;
        // Null or empty input returns null rather than an empty string.
        if (source != null && source.length > 0) {
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < source.length; i++) {
                // Each byte becomes two lowercase hex digits, high nibble first, and masking with
                // 15 after the signed shift handles negative bytes. For example, -85 gives (-6 &
                // 15) = 10, written as a, and (-85 & 15) = 11, written as b.
                sb.append(Integer.toHexString((source[i] >> 4) & 15));
                sb.append(Integer.toHexString(source[i] & 15));
            }
            ret = sb.toString();
        }
        return ret;
    }

    public static String getNetworkType(Context context) {
        String ret = "unknown";
        try {
            NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // Only an active network that is available and connected gets classified; anything
            // else, or any exception, yields "unknown".
            if (ni != null && ni.isAvailable() && ni.getState() == NetworkInfo.State.CONNECTED) {
                // Type 0 is mobile and is refined by its TelephonyManager subtype code, type 1 is
                // Wi-Fi, and all other types give "unknown".
                switch (ni.getType()) {
                    case 0:
                        // Subtype codes outside 1 to 16 return "unknown".
                        switch (ni.getSubtype()) {
                            case 1:
                                return "";
                            case 2:
                                return "EDGE";
                            case 3:
                                return "UMTS";
                            case 4:
                                return "";
                            case 5:
                                return "";
                            case 6:
                                return "";
                            case 7:
                                return "";
                            case 8:
                                return "HSUPA";
                            case 9:
                                return "HSUPA";
                            case 10:
                                return "HSPA";
                            case 11:
                                return "IDEN";
                            case 12:
                                return "";
                            case 13:
                                return "LTE";
                            case 14:
                                return "";
                            case 15:
                                return "HSPAP";
                            case 16:
                                return "";
                            default:
                                return ret;
                        }
                    case 1:
                        return "WIFI";
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        return ret;
                    default:
                        return ret;
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static String getLocaleString(Context context) {
        Locale locale = Locale.getDefault();
        return String.format("", new Object[]{locale.getLanguage().toLowerCase(), locale.getCountry().toLowerCase()});
    }
}

package defaultpackage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's preferences store: flags, counters and small texts kept in the
 * SharedPreferences of the application context, plus the screen shape the
 * editors lay themselves out by.
 */
public class SaveCounter {

    private static final String PREFS_NAME = "save_counter";

    /** Taller than 16:9 (18:9 and beyond): long-screen layouts. */
    private static final float LONG_SCREEN_RATIO = 1.8f;

    /** Wider than 16:9 (16:10, 5:3, 4:3): short-screen layouts. */
    private static final float SHORT_SCREEN_RATIO = 1.7f;

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The strings stored under key (empty if none); a read-only copy. */
    public static Set<String> getStringSet(String key) {
        Set<String> stored = prefs().getStringSet(key, null);
        if (stored == null) {
            return Collections.emptySet();
        }
        return Collections.unmodifiableSet(new HashSet<String>(stored));
    }

    /** Adds value to the strings stored under key. */
    public static synchronized void addToStringSet(String key, String value) {
        if (value == null) {
            return;
        }
        SharedPreferences prefs = prefs();
        Set<String> stored = prefs.getStringSet(key, null);
        Set<String> updated = stored == null ? new HashSet<String>() : new HashSet<String>(stored);
        if (updated.add(value)) {
            prefs.edit().putStringSet(key, updated).apply();
        }
    }

    /** Writes the values set so far to disk now (the setters write in the background). */
    public static void commit() {
        prefs().edit().commit();
    }

    /** The screen is taller than 16:9 (height over width, whatever the orientation). */
    public static boolean isLongScreen() {
        return screenRatio() > LONG_SCREEN_RATIO;
    }

    /** The screen is less tall than 16:9 (height over width, whatever the orientation). */
    public static boolean isShortScreen() {
        return screenRatio() < SHORT_SCREEN_RATIO;
    }

    private static float screenRatio() {
        Context context = AppContext.getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (shortSide <= 0) {
            return 0f;
        }
        return (float) longSide / shortSide;
    }
}

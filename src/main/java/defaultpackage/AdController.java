package defaultpackage;

import android.content.Context;
import android.content.SharedPreferences;

/** The ad kit's own stored values (intervals, counters), kept in the app's preferences. */
public class AdController {
    private static final String PREFS = "ad_controller";
    private static final AdController sInstance = new AdController();

    public static AdController getInstance() {
        return sInstance;
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public int getInt(String key, int fallback) {
        return prefs().getInt(key, fallback);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

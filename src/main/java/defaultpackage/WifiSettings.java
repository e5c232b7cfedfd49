package defaultpackage;

import android.content.Context;
import android.content.SharedPreferences;

/** Whether the Wi-Fi auto-scan is on; kept in the app's preferences. */
public class WifiSettings {
    private static final String PREFS = "wifi_settings";
    private static final String KEY_ENABLED = "auto_scan_enabled";
    private static WifiSettings sInstance;

    private Context mContext;
    private boolean mEnabled;

    private WifiSettings(Context context) {
        mContext = context;
        mEnabled = prefs().getBoolean(KEY_ENABLED, true);
    }

    public static synchronized WifiSettings getInstance() {
        if (sInstance == null) {
            sInstance = new WifiSettings(AppContext.getContext());
        }
        return sInstance;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(Context context, boolean enabled) {
        mContext = context.getApplicationContext();
        mEnabled = enabled;
    }

    public void saveEnabled(boolean enabled) {
        mEnabled = enabled;
        prefs().edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

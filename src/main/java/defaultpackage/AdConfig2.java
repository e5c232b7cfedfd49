package defaultpackage;

import android.content.Context;
import android.content.SharedPreferences;

/** The ad kit's remote configuration, as last stored in the app's preferences; its debug switch is off unless set there. */
public class AdConfig2 {
    public static final AdConfig2 INSTANCE = new AdConfig2();
    public static final String KEY_SHOW_INTERVAL = "show_interval";

    private static final String PREFS = "ad_config";
    private static final String KEY_DEBUG = "debug";
    private static final String KEY_CHANNEL = "channel";

    public boolean isEnabled() {
        return prefs().getBoolean(KEY_DEBUG, false);
    }

    /** The channel the app was installed from, as the configuration names it. */
    public String getChannel() {
        return prefs().getString(KEY_CHANNEL, "");
    }

    public String getString(String key) {
        return prefs().getString(key, null);
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

package defaultpackage;

import android.content.Context;
import android.content.SharedPreferences;

/** The cross-promotion kit's config sync state, kept in the app's preferences: when it last synced, the config's hash, its sync interval. */
public class SyncStore {
    private static final String PREFS = "lorleza_sync";

    /** When the config was last synced (0: never). */
    public static long getTime() {
        return prefs(AppContext.getContext()).getLong("time", 0);
    }

    public static void saveTime(long time) {
        prefs(AppContext.getContext()).edit().putLong("time", time).apply();
    }

    public static void saveHash(Context context, String hash) {
        prefs(context).edit().putString("hash", hash).apply();
    }

    /** The sync interval the server asks for. */
    public static void saveInterval(int interval) {
        prefs(AppContext.getContext()).edit().putInt("interval", interval).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

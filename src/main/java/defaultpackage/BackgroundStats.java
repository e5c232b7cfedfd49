package defaultpackage;

import java.util.ArrayList;
import java.util.List;

/**
 * The store detail screens' statistics: the items downloaded and opened while a screen is shown,
 * recorded through Analytics2 when the user leaves it.
 */
public class BackgroundStats {
    private static final List<String> downloads = new ArrayList<>();
    private static final List<String> opens = new ArrayList<>();

    public static synchronized void recordDownload(String name) {
        downloads.add(name);
    }

    public static synchronized void recordOpen(String name) {
        opens.add(name);
    }

    /** Records each counted download and open as an event, and starts counting afresh. */
    public static synchronized void flush() {
        for (String name : downloads) {
            Analytics2.logEvent("store_detail", "download", name);
        }
        for (String name : opens) {
            Analytics2.logEvent("store_detail", "open", name);
        }
        downloads.clear();
        opens.clear();
    }
}

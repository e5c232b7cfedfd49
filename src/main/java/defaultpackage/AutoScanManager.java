package defaultpackage;

/** Turns the Wi-Fi auto-scan on and off; the Wi-Fi scan SDK that acts on it is not part of this source. */
public class AutoScanManager {
    private static final AutoScanManager sInstance = new AutoScanManager();
    private volatile boolean mEnabled;

    public static AutoScanManager getInstance() {
        return sInstance;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}

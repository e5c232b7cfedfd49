package defaultpackage;

/**
 * Stands in for the cross-promotion network's settings (not in the first commit; the network is
 * not rebuilt): its config, in which an interstitial's close button shows at once (no countdown).
 */
public class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();

    private final Config config = new Config();

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        /** Seconds before an interstitial can be closed. */
        public int getCountdownSeconds() {
            return 0;
        }
    }
}

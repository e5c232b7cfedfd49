package defaultpackage;

/**
 * Shows the full-screen ad before an action (opening a downloaded item). The app's ad layer with
 * no ad network in this build: there is never an ad, so the action starts at once.
 */
public class AdDisplayManager {
    private static final AdDisplayManager INSTANCE = new AdDisplayManager();

    public static AdDisplayManager getInstance() {
        return INSTANCE;
    }

    /** Readies the ad shown once a download has started: there is none to ready. */
    public void preload() {
    }

    /** Shows the ad when showAd, then starts the action; with no ad the action starts now. */
    public void showAd(boolean showAd, DelayedAction action) {
        action.start();
    }

    /** Records why no ad was shown. */
    public void reportError(String reason) {
        Analytics2.logEvent("ad_display", "error", reason);
    }

    /** Drops the ad it holds (there is none). */
    public void destroy() {
    }
}

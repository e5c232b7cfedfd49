package defaultpackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad loader of one placement: loads an ad for a request and tells its listener, and records
 * why an ad was not shown. The app's ad layer with no ad network in this build: every load
 * answers "no ad" through the listener's onAdFailed.
 */
public class Analytics {
    private final String placement;
    private final List<String> params = new ArrayList<>();
    private NativeAdListener listener;

    /** A loader for the placement (e.g. "sticker_layout"), its ad unit (actionType) and its config slot. */
    public Analytics(String placement, String actionType, int slotId) {
        this.placement = placement;
    }

    /** The key/value pairs recorded with this placement's errors. */
    public void setParams(String[] params) {
        this.params.clear();
        this.params.addAll(Arrays.asList(params));
    }

    /** Adds key/value pairs to those recorded with this placement's errors. */
    public void addParams(String[] params) {
        this.params.addAll(Arrays.asList(params));
    }

    /** The ad unit it loads (the slot's configured one); there is no ad network to load it from. */
    public void setUnitId(String unitId) {
    }

    /** How many times a failed load is tried again; with no ad network a load is not retried. */
    public void setRetryCount(int retryCount) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request: there is no ad network, so the listener hears onAdFailed. */
    public void setRequestBuilder(AdCacheManager.AdRequestBuilder builder) {
        listener.onAdFailed("no_ad");
    }

    /** The cache key of the ad this loader loaded: none. */
    public String getAdId() {
        return null;
    }

    /** The cache key of another loaded ad of this placement: none. */
    public String getLoadedAdId() {
        return null;
    }

    /** Records why the loaded ad could not be shown, with this placement's params. */
    public void markError(String reason) {
        Analytics2.logEvent("ad_error", placement, reason, params.toArray());
    }

    /** Stops telling the listener. */
    public void release() {
        listener = null;
    }

    /** Records why no ad was loaded for the placement. */
    public static void logError(String placement, String message) {
        Analytics2.logEvent("ad_error", placement, message);
    }

    /** Records that the placement's ad arrived but could not be shown. */
    public static void logWarning(String placement, String message) {
        Analytics2.logEvent("ad_warning", placement, message);
    }

    /** Hears how a load went; the string is the ad's cache key, or the reason it failed. Each does nothing unless overridden. */
    public abstract static class NativeAdListener {
        public void onAdLoaded(String adId) {
        }

        public void onAdClicked(String adId) {
        }

        public void onAdFailed(String reason) {
        }

        public void onAdClosed(String adId) {
        }

        public void onAdShown(String adId) {
        }
    }
}

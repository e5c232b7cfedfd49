package defaultpackage;

import android.content.Context;

/**
 * The loaded ads, by cache key, and the requests that load them. The app's ad layer with no ad
 * network in this build: nothing is ever loaded, so the cache holds no ad.
 */
public class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public AdRequestBuilder newRequestBuilder() {
        return new AdRequestBuilder();
    }

    /** The ad cached under the key: none. */
    public Object get(String key) {
        return null;
    }

    /** Whether a valid ad is cached under the key: never. */
    public boolean isCached(Object key) {
        return false;
    }

    /** Whether an ad is cached under the key but no longer valid: never. */
    public boolean isInvalid(String key) {
        return false;
    }

    /** Drops the ad cached under the key (there is none). */
    public void remove(String key) {
    }

    /**
     * Loads an ad for the request and tells its listener; there is no ad network, so the listener
     * hears onError. Returns the key the ad would be cached under.
     */
    public String loadAd(Context context, AdRequestBuilder request) {
        if (request.listener != null) {
            request.listener.onError(null, "no_ad");
        }
        return request.getKey();
    }

    /** The format code of a loaded ad: no ad is ever loaded, so 0 (unknown). */
    public static int getAdType(Object ad) {
        return 0;
    }

    /** The name the statistics record for an ad format code. */
    public static String getAdTypeName(int adType) {
        return String.valueOf(adType);
    }

    /** Whether both are the same ad. */
    public static boolean isSame(Object ad, Object other) {
        return ad != null && ad.equals(other);
    }

    /** A request for one placement's ad and the ad formats it takes; its key is the placement. */
    public static class AdRequestBuilder {
        private String placement;
        private SimpleAdListener listener;

        public AdRequestBuilder setPlacement(String placement) {
            this.placement = placement;
            return this;
        }

        /** The context the ad loads in. */
        public AdRequestBuilder setContext(Context context) {
            return this;
        }

        public AdRequestBuilder addMediumNative(Context context, int widthDp, int heightDp) {
            return this;
        }

        public AdRequestBuilder addNative(Context context) {
            return this;
        }

        public AdRequestBuilder addSmallNative(Context context, int widthDp, int heightDp) {
            return this;
        }

        public AdRequestBuilder addSmallNativeBackup(Context context, int widthDp, int heightDp) {
            return this;
        }

        public AdRequestBuilder addBanner(Context context) {
            return this;
        }

        public AdRequestBuilder addBannerBackup(Context context) {
            return this;
        }

        public AdRequestBuilder addAdvanced(Context context) {
            return this;
        }

        public AdRequestBuilder addAdvancedBackup(Context context) {
            return this;
        }

        public AdRequestBuilder addFallback(Context context) {
            return this;
        }

        /** The tag the ad's statistics are recorded under. */
        public AdRequestBuilder setAdTag(String adTag) {
            return this;
        }

        /** How many ads were asked for before this one. */
        public AdRequestBuilder setRequestCount(String count) {
            return this;
        }

        public AdRequestBuilder setSize(Context context, int widthDp, int heightDp) {
            return this;
        }

        public AdRequestBuilder setTheme(Context context) {
            return this;
        }

        public AdRequestBuilder setLocale(Context context) {
            return this;
        }

        /** Hears what becomes of the request. */
        public AdRequestBuilder setListener(SimpleAdListener listener) {
            this.listener = listener;
            return this;
        }

        /** The cache key the request's ad is kept under. */
        public String getKey() {
            return placement;
        }
    }
}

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

    /** Whether both are the same ad. */
    public static boolean isSame(Object ad, Object other) {
        return ad != null && ad.equals(other);
    }

    /** A request for one placement's ad and the ad formats it takes; its key is the placement. */
    public static class AdRequestBuilder {
        private String placement;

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

        /** The cache key the request's ad is kept under. */
        public String getKey() {
            return placement;
        }
    }
}

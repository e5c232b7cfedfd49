package defaultpackage;

import android.content.Intent;

import com.allinone.ads.Ad;

/** Builds the intent that hands a cached ad to a NativeAdHolder: its cache key and how to show it. */
public class AdIntentFactory {
    public static final String EXTRA_CACHE_KEY = "ad_cache_key";
    public static final String EXTRA_BACKGROUND_ID = "ad_background_id";
    public static final String EXTRA_NEED_LIMIT_HEIGHT = "ad_need_limit_height";
    public static final String EXTRA_MAX_COVER_HEIGHT = "ad_max_cover_height";
    public static final String EXTRA_TOUCH_TYPE = "ad_touch_type";

    /** The intent for the ad cached under key; null when there is no ad. */
    public static Intent createIntent(String key, Ad ad) {
        if (ad == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CACHE_KEY, key);
        return intent;
    }
}

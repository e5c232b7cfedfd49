package defaultpackage;

import android.content.Context;
import android.content.Intent;

import com.allinone.ads.Ad;

/**
 * Builds the intent that hands a cached ad to a NativeAdHolder: its cache key and how to show it;
 * its Builder starts a full-screen ad screen with a cached ad.
 */
public class AdIntentFactory {
    public static final String EXTRA_CACHE_KEY = "ad_cache_key";
    public static final String EXTRA_BACKGROUND_ID = "ad_background_id";
    public static final String EXTRA_NEED_LIMIT_HEIGHT = "ad_need_limit_height";
    public static final String EXTRA_MAX_COVER_HEIGHT = "ad_max_cover_height";
    public static final String EXTRA_TOUCH_TYPE = "ad_touch_type";
    public static final String EXTRA_SHOW_CLOSE = "ad_show_close";
    public static final String EXTRA_LAYOUT_ID = "ad_layout_id";
    public static final String EXTRA_PLACEHOLDER = "ad_placeholder";
    public static final String EXTRA_FULL_SCREEN = "ad_full_screen";

    /** The intent for the ad cached under key; null when there is no ad. */
    public static Intent createIntent(String key, Ad ad) {
        if (ad == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CACHE_KEY, key);
        return intent;
    }

    /** The intent of a full-screen ad screen (the target activity) and how it shows its cached ad. */
    public static class Builder {
        private final Context context;
        private final Intent intent;

        public Builder(Context context, Class target) {
            this.context = context;
            this.intent = new Intent(context, target);
        }

        /** The intent show starts (callers may add their own extras to it). */
        public Intent buildIntent() {
            return intent;
        }

        public Builder setShowClose(boolean showClose) {
            intent.putExtra(EXTRA_SHOW_CLOSE, showClose);
            return this;
        }

        public Builder setAdKey(String adKey) {
            intent.putExtra(EXTRA_CACHE_KEY, adKey);
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            intent.putExtra(EXTRA_LAYOUT_ID, layoutId);
            return this;
        }

        public Builder setPlaceholder(int drawableRes) {
            intent.putExtra(EXTRA_PLACEHOLDER, drawableRes);
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            intent.putExtra(EXTRA_FULL_SCREEN, fullScreen);
            return this;
        }

        /** The height of the ad's cover, in pixels. */
        public Builder setHeight(int height) {
            intent.putExtra(EXTRA_MAX_COVER_HEIGHT, height);
            return this;
        }

        /** Starts the ad screen for the cached ad; false when there is no ad. */
        public boolean show(Object ad) {
            if (ad == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
    }
}

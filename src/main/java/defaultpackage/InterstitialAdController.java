/*
 * Gates, loads and shows one interstitial ad for a scene and unit id, and keeps show counts in
 * SaveCounter. canShow is the pre-check: it turns away subscribed users and checks the slot config
 * from AdConfigManager. If there is no slot config, it applies a per-scene daily limit and caches
 * today's count in showCount. load gives the Analytics loader a request builder and the shared
 * listener. show picks a cached or loaded ad, launches targetActivity with the queued extras and,
 * on success, updates per-scene and global counters. The listener clears the loading flag, and on
 * close may show a membership reminder and releases the loader.
 */
package defaultpackage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.b1.b2.b3.ui.activity.InterstitialDailySentenceActivity;
import com.ox.component.log.RLog;
import com.photolab.camera.R;
import com.zaldavex.photoeditorpro.app.AppApplication;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdController {

    // 一天最大可以展示广告的次数
    private int maxShowCount = 5;
    /**
     * Worked out once per instance; logging is on when either debug source is enabled.
     */
    private final boolean isDebug = AdDebugFlag.isEnabled() || AdConfig2.INSTANCE.isEnabled();

    private String sceneName;
    private String unitId;
    /**
     * Carries the scene, unit id and ad type; ad ids, the listener and the request builder are all
     * set on it.
     */
    private final Analytics adLoader;

    /**
     * Set by load; cleared by the listener's loaded and failed callbacks and by resetLoading.
     */
    private boolean isLoading = false;
    /**
     * True from a successful show until the ad closes; while true, resetLoading leaves the loader
     * alone.
     */
    private boolean hasShown = false;
    /**
     * Fetched again in both canShow and show; null means no slot config, which switches on the
     * local limits.
     */
    private AdPlacementConfig.AdSlot protocol;
    private int adType;
    /**
     * When false and no slot config exists, canShow refuses.
     */
    private boolean allowWithoutProtocol = true;
    /**
     * Stored just before the show attempt; cleared if the show fails, and cancelled and cleared
     * when the ad closes.
     */
    private DelayedAction callback;

    /**
     * Copied into the launch intent once show gets as far as building it, then cleared, so queued
     * extras serve one attempt.
     */
    private Map<String, Object> extras = new HashMap<>();

    private Class targetActivity;
    /**
     * Both keys get the scene name appended, so each scene keeps its own count and last show time.
     */
    private static final String KEY_SHOW_AD_COUNT = "AD_SHOW_AD_COUNT";
    /**
     * Today's count as read by canShow; show stores showCount + 1, so the stored count is only as
     * current as the last canShow that read it.
     */
    private int showCount;
    private static final String KEY_SHOW_AD_PREV_TIME = "AD_DAILY_SHOW_AD_PREV_TIME";
    private String entrance;
    private int layoutId;

    /**
     * Defaults to the daily-sentence activity and the style-5 layout, and sets the loader's retry
     * count to 2.
     */
    public InterstitialAdController(String sceneName, String unitId, int adType) {
        this.targetActivity = InterstitialDailySentenceActivity.class;
        this.layoutId = R.layout.commercialize_ad_style_5;
        this.sceneName = sceneName;
        this.unitId = unitId;
        this.adType = adType;
        adLoader = new Analytics(
                this.sceneName,
                this.unitId,
                this.adType);
        adLoader.setRetryCount(2);
    }

    public void addTags(String... tags) {
        adLoader.addParams(tags);
    }

    public void setAllowWithoutProtocol(boolean allowWithoutProtocol) {
        this.allowWithoutProtocol = allowWithoutProtocol;
    }

    /**
     * Returns whether an ad may be shown for the given place id; each refusal is logged with a
     * reason through onLoadFailed.
     */
    public boolean canShow(int placeId) {
        if (PurchaseState.getInstance().isSubscribed()) {
            // 过滤超级会员用户
            onLoadFailed("svip_user");
            return false;
        }

        protocol = AdConfigManager.getInstance().getSlot(adType);

        if (protocol != null) {
            String[] error = new String[1];
            if (!AdConfigManager.getInstance().checkProtocol(adType, unitId, sceneName, "", protocol, error)) {
                onLoadFailed("protocol_un_fit:" + error[0]);
                return false;
            }
            // The slot config may map placeId to another unit id, with the current one as
            // fallback; the loader is updated to match.
            unitId = protocol.getValue(placeId, unitId);
            adLoader.setUnitId(unitId);
        } else {
            // 没有广告协议时，由代码指定是否允许展示
            if (!allowWithoutProtocol) {
                onLoadFailed("protocol_un_fit");
                return false;
            }
            long currentTime = System.currentTimeMillis();
            long previousTime = SaveCounter.getLong(KEY_SHOW_AD_PREV_TIME + sceneName, 0);
            // A stored time of 0 means this scene has never shown an ad; on a new day the stored
            // count is also reset to 0.
            if (previousTime == 0) {
                showCount = 0;
                if (isDebug)
                    RLog.d("FullScreen", "first show " + sceneName);
            } else {
                if (!TimeUtils.isSameDay(currentTime, previousTime)) {
                    SaveCounter.setInt(KEY_SHOW_AD_COUNT + sceneName, 0);
                    showCount = 0;
                    if (isDebug)
                        RLog.d("FullScreen", "new day for " + sceneName);
                } else {
                    showCount = SaveCounter.getInt(KEY_SHOW_AD_COUNT + sceneName, 0);
                    if (isDebug)
                        RLog.d("FullScreen", sceneName + " already show ad times:" + showCount);
                }
            }

            // With maxShowCount 5, a scene at 4 shows today may show once more, and at 5 it is
            // refused.
            if (showCount >= maxShowCount) {
                if (isDebug)
                    RLog.d("FullScreen", "the maximum number of times for " + sceneName);
                onLoadFailed("local_show_count_limit");
                return false;
            }
        }

        return true;
    }

    public void onLoadFailed(String error) {
        // Logged statically by scene, without touching the loader.
        Analytics.logError(sceneName, error);
    }

    public void onShowFailed(String error) {
        adLoader.markError(error);
    }

    /**
     * Does nothing if the loader already holds an ad id or a load is in progress; an empty unit id
     * is logged as a failure.
     */
    public void load() {
        if (adLoader.getAdId() != null) {
            if (isDebug) RLog.d("FullScreen", "has ad");

        } else if (TextUtils.isEmpty(unitId)) {
            onLoadFailed("unit_id_error");
        } else if (isLoading) {
            if (isDebug) RLog.d("FullScreen", "ad loading...");
        } else {
            // Set before the loader gets its listener and request builder.
            isLoading = true;
            AdCacheManager.AdRequestBuilder requestBuilder = new AdCacheManager.AdRequestBuilder();
            Context context = AppContext.getContext();
            requestBuilder.setPlacement(sceneName).setContext(context);
            adLoader.setAdListener(listener);
            adLoader.setRequestBuilder(requestBuilder);
        }
    }


    public void setTargetActivity(Class targetActivity) {
        this.targetActivity = targetActivity;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    /**
     * Returns true only when the ad builder reports that the ad was shown; every other path
     * returns false.
     */
    public boolean show(DelayedAction delayedAction, String entrance) {
        boolean result = false;
        if (PurchaseState.getInstance().isSubscribed()) {
            // 过滤超级会员用户
            onShowFailed("svip_user");
            return false;
        }

        protocol = AdConfigManager.getInstance().getSlot(adType);

        if (protocol == null) {
            // Without slot config, a successful show in any scene during the last 60 seconds
            // blocks this one; the global time key is written on each successful show.
            if (System.currentTimeMillis() - SaveCounter.getLong("ALL_AD_DAILY_SHOW_AD_PREV_TIME", 0) < 1 * 60 * 1000) {
                if (isDebug)
                    RLog.d("FullScreen", sceneName + " show ad but 1 min interval...");
                onShowFailed("local_show_time_interval_limit");
                return false;
            }
        }

        String[] error = new String[1];
        // This check runs whether or not a slot config was found.
        if (!AdConfigManager.getInstance().checkProtocol(adType, unitId, sceneName, "", protocol, error)) {
            onShowFailed("protocol_un_fit:" + error[0]);
            return false;
        }

        boolean ready = false;
        Object adObject = null;
        String adKey = "";
        // An ad id whose entry is still cached counts as ready.
        if (adLoader.getAdId() != null) {
            adKey = adLoader.getAdId();
            ready = AdCacheManager.getInstance().isCached(adKey);
        }

        // Failing that, while a load is flagged as in progress, the loader's loaded ad id is used
        // if it is not empty.
        if (!ready) {
            if (isLoading) {
                adKey = adLoader.getLoadedAdId();
                ready = !TextUtils.isEmpty(adKey);
            }
        }
        if (!ready) {
            onShowFailed("no_valid_ad");
            return false;
        }
        adObject = AdCacheManager.getInstance().get(adKey);
        // Returns false without logging a reason when the cache has no object for the key.
        if (adObject == null) {
            return false;
        }
        if (isDebug) RLog.d("FullScreen", sceneName + " show ad");
        // Binds the shared listener again so that closed and shown events reach this controller.
        adLoader.setAdListener(listener);

        callback = delayedAction;
        this.entrance = entrance;

        //全屏插屏广告
        AdIntentFactory.Builder builder = new AdIntentFactory.Builder(AppContext.getContext(), targetActivity);
        Intent intent = builder.buildIntent();
        // Integer extras keep their type; any other value is passed as its String.valueOf text, so
        // null becomes "null".
        for (String s : extras.keySet()) {
            Object extra = extras.get(s);
            if (extra instanceof Integer) {
                intent.putExtra(s, (Integer) extra);
            } else {
                intent.putExtra(s, String.valueOf(extra));
            }
        }
        extras.clear();
        builder.setShowClose(false).setAdKey(adKey).setLayoutId(layoutId).setPlaceholder(R.drawable.default_image);
        // Only the default style-5 layout is shown full screen with a 200 dp height.
        if (layoutId == R.layout.commercialize_ad_style_5) {
            builder.setFullScreen(true).setHeight(DisplayUtils.dpToPx(AppContext.getContext(), 200.0F));
        }
        result = builder.show(adObject);

        if (!result) {
            onShowFailed("ad_object_error");
            callback = null;
            this.entrance = null;
        } else {
            hasShown = true;
            long currentTime = System.currentTimeMillis();
            long previousAllTime = SaveCounter.getLong("ALL_AD_DAILY_SHOW_AD_PREV_TIME", 0);
            // Stores the scene's count as showCount + 1 along with the show time.
            SaveCounter.setInt(KEY_SHOW_AD_COUNT + sceneName, showCount + 1);
            SaveCounter.setLong(KEY_SHOW_AD_PREV_TIME + sceneName, currentTime);

            int count = SaveCounter.getInt("ALL_AD_SHOW_AD_COUNT", 0);
            // The global count goes up by one if the last global show was today, and otherwise
            // restarts at 1; for example, a count of 7 from yesterday becomes 1.
            if (TimeUtils.isSameDay(previousAllTime, currentTime)) {
                SaveCounter.setInt("ALL_AD_SHOW_AD_COUNT", count + 1);
            } else {
                SaveCounter.setInt("ALL_AD_SHOW_AD_COUNT", 1);
            }

            SaveCounter.setLong("ALL_AD_DAILY_SHOW_AD_PREV_TIME", currentTime);

        }

        return result;
    }


    /**
     * Shared by load and show; each callback updates this controller's state and then defers to
     * the base listener.
     */
    private Analytics.NativeAdListener listener = new Analytics.NativeAdListener() {
        @Override
        public void onAdFailed(String error) {
            isLoading = false;
            super.onAdFailed(error);
        }

        @Override
        public void onAdLoaded(String adKey) {
            isLoading = false;
            super.onAdLoaded(adKey);
        }

        @Override
        public void onAdClosed(String adKey) {
            // Cleared first so that resetLoading below can release the loader.
            hasShown = false;
            if (callback != null) {
                callback.cancel();
                callback = null;
            }
            // The global daily count that show just updated, which decides whether to remind.
            int adShowCount = SaveCounter.getInt("ALL_AD_SHOW_AD_COUNT", 0);
            handleAdEvent(adShowCount);

            resetLoading();

            super.onAdClosed(adKey);
        }

        @Override
        public void onAdShown(String adKey) {
            super.onAdShown(adKey);
            // Records the show with the config manager and logs the entrance, using "unknown" when
            // none was passed.
            AdConfigManager.getInstance().recordAdShow(adType, unitId, sceneName);
            Analytics2.logEvent("fun", "interstitial", new String[]{"entrance",
                    TextUtils.isEmpty(entrance) ? "unknown" : entrance, "usertype", String.valueOf(AdConfigManager.getInstance().getUserType())});
        }
    };


    /**
     * Within 72 hours of first launch, with reminders enabled, closing the 2nd, 4th or 8th global
     * show of the day brings up the membership reminder; the long literal keeps the millisecond
     * product from overflowing.
     */
    private void handleAdEvent(int adShowCount) {
        if (PurchaseState.getInstance().isSubscribed()) {
            return;
        }

        // 前三天内，当天第2、4、8次广告关闭后弹出会员提醒
        if (System.currentTimeMillis() - AppApplication.getFirstLaunchTime() < 72 * 60 * 60 * 1000L && VipManager.getInstance().isRemindEnabled())
            if (adShowCount == 2 || adShowCount == 4 || adShowCount == 8) {
                VipManager.getInstance().showRemind();
            }

    }


    /**
     * Releases the loader only while no ad is on screen, so a showing ad keeps its loader until it
     * closes.
     */
    public void resetLoading() {
        if (!hasShown) {
            isLoading = false;
            adLoader.release();
        }
    }

}

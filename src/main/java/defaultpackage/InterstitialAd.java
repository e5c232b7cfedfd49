package defaultpackage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lorleza.LorlezaActivity;
import com.lorleza.ImageTile;
import com.lorleza.ui.CircleView;
import com.lorleza.ui.CloseView;
import com.lorleza.web.BaseWebView;

import java.util.Iterator;
import java.util.Timer;

/**
 * Loads an ad response, picks an ad to show, renders it in a web view and shows it through
 * InterstitialActivity.
 */
public class InterstitialAd extends BaseAd implements ListenerHolder.Listener, BaseWebPageLoader.Callback {
    private BaseWebPageLoader renderer;
    private Context context;
    private FrameLayout rootView;
    private FrameLayout adContainer;
    private ViewConfig response;
    ViewConfig.ConfigHolder selectedAd;
    private boolean loaded;
    private long loadTimeMillis;
    private boolean shown;
    InterstitialActivity listener;
    CloseView closeButton;
    int count = 0;
    CircleView countView;

    private void onAdResponse() {
        // A status code of 0 counts as no response. Only 200 with at least one ad goes on; other
        // codes are passed on as errors with the server message.
        if (this.response != null && this.response.getStatus().getCode() != 0) {
            if (this.response.getStatus().getCode() == 200 && this.response.getAds() != null && this.response.getAds().size() >= 1) {
                this.selectedAd = this.findValidAd();
                if (this.selectedAd == null) {
                    this.getRequest().onError(this.getRequest().getErrorFactory().create("c100"));
                } else {
                    this.loaded = true;
                    Tracker.track(this.response.getTracking().getLoadUrls());
                    BaseWebPageLoader.runOnBackground(SdkRuntime.getInstance().getContext(), this);
                }
            } else {
                this.getRequest().onError(new AdError(this.response.getStatus().getCode(), this.response.getStatus().getMessage()));
            }
        } else {
            this.getRequest().onError(AdError.INVALID_RESPONSE);
        }
    }

    /**
     * Returns the first non-null ad with ad info whose package is not installed; null when every
     * ad is skipped.
     */
    private ViewConfig.ConfigHolder findValidAd() {
        Iterator iterator = this.response.getAds().iterator();
        ViewConfig.ConfigHolder ad;
        do {
            if (iterator.hasNext()) {
                ad = (ViewConfig.ConfigHolder) iterator.next();
                continue;
            }
            return null;
        } while (ad == null || ad.getAdInfo() == null || HexUtils.isPackageInstalled(SdkRuntime.getInstance().getContext(), ad.getAdInfo().getPackageName()));

        return ad;
    }

    /**
     * Scales the ad box to the screen. Example: 1080x1920 px with dpToPx(320) = 960 gives a ratio
     * of 0.5625, at most 2/3, so scale = 1080 / 960 = 1.125. Wider screens fit the 480 dp height
     * instead.
     */
    private void updateScale() {
        int[] sizes = new int[]{DisplayUtils.getScreenWidth(this.context), DisplayUtils.getScreenHeight(this.context)};
        float width = (float) (this.isLandscape() ? sizes[1] : sizes[0]);
        float height = (float) (this.isLandscape() ? sizes[0] : sizes[1]);
        float scale;
        if (width / height > 0.6666667F) {
            scale = height / (float) DisplayUtils.dpToPx(this.context, 480.0F);
        } else {
            scale = width / (float) DisplayUtils.dpToPx(this.context, 320.0F);
        }

        this.adContainer.setScaleX(scale);
        this.adContainer.setScaleY(scale);
    }

    private void resetState() {
        new InterstitialActivity(null);
    }

    private boolean isLandscape() {
        // Every orientation value other than 1 counts as landscape.
        return this.context.getResources().getConfiguration().orientation != 1;
    }

    void notifyAdClosed() {
        if (this.renderer != null) {
            this.renderer.loadFallbackPage();
        }

        Tracker.track(this.selectedAd.getAdInfo().getCloseTrackingUrls());
        this.getRequest().onClosed();
    }

    /**
     * && binds tighter than ||, so an expireMinutes of 0 or less turns off only the age check.
     * Example: 30 minutes gives a limit of 1,800,000 ms.
     */
    public boolean isAdExpired() {
        return !this.loaded || this.selectedAd == null || this.selectedAd.getDisplayConfig() == null || this.shown || System.currentTimeMillis() - this.loadTimeMillis > (long) (this.selectedAd.getDisplayConfig().getExpireMinutes() * 1000 * 60) && this.selectedAd.getDisplayConfig().getExpireMinutes() > 0;
    }

    public void release() {
        if (this.rootView != null) {
            this.rootView.removeAllViews();
            this.rootView = null;
        }

        if (this.adContainer != null) {
            this.adContainer.removeAllViews();
            this.adContainer = null;
        }

        this.closeButton = null;
        this.listener = null;
        this.renderer = null;
        this.response = null;
        this.selectedAd = null;
    }

    public void show() {
        try {
            if (this.shown) {
                this.getRequest().onError(new AdError(3004, "Interstitial ad already show"));
                return;
            }

            if (!this.loaded) {
                this.getRequest().onError(AdError.NOT_LOADED);
                return;
            }

            // Registered by placement id before the activity starts, so the activity can look this
            // ad up.
            AdRegistry.getInstance().register(this.getRequest().getPlacementId(), this);
            Intent intent = LorlezaActivity.createIntent(this.getRequest().getContext(), InterstitialActivity.class);
            intent.putExtra("placement_id", this.getRequest().getPlacementId());
            long costTime = System.currentTimeMillis() - this.loadTimeMillis;
            // Reported before shown is set, so the expiry flag reflects the state just before
            // display.
            EventReporter.reportShow(this.getRequest().getPlacementId(), String.valueOf(this.selectedAd.getAdInfo().getId()), costTime, String.valueOf(!this.isAdExpired()), 2);
            this.getRequest().getContext().startActivity(intent);
            this.shown = true;
            Timer timer = new Timer();
            // The countdown ticks once a second, starting at once.
            timer.schedule(new CountdownTask(this, timer), 0L, 1000L);
        } catch (Exception e) {
        }

    }

    public View getView() {
        return this.rootView;
    }

    @Override
    public void initialize() {
        this.resetState();
        this.context = this.getRequest().getContext();
        // The response is processed as soon as load() returns it.
        this.response = (new AdRequest(this.getRequest().getPlacementId(), 0)).load();
        this.onAdResponse();
    }

    @Override
    public void onViewReady(WebView webView) {
        this.renderer = new ListenerHolder(SdkRuntime.getInstance().getContext(), this.getRequest().getPlacementId());
        this.renderer.setListener(this);
        this.renderer.setAd(this.selectedAd);
        this.renderer.setWebView((BaseWebView) webView);
        this.loadTimeMillis = System.currentTimeMillis();
        this.rootView = new FrameLayout(this.context);
        this.rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.rootView.setBackgroundColor(Color.parseColor("#ff000000"));
        this.adContainer = new FrameLayout(this.context);
        int layoutType = this.selectedAd.getDisplayConfig().getLayoutType();
        FrameLayout.LayoutParams containerParams;
        // Layout types 0 and 2 get a fixed 320x480 dp box, others fill the screen; only type 0 is
        // also scaled.
        if (layoutType != 0 && layoutType != 2) {
            containerParams = new FrameLayout.LayoutParams(-1, -1);
        } else {
            containerParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(this.context, 320.0F), DisplayUtils.dpToPx(this.context, 480.0F));
        }

        containerParams.gravity = 17;
        this.adContainer.setLayoutParams(containerParams);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(this.context, 30.0F), DisplayUtils.dpToPx(this.context, 30.0F));
        this.closeButton = new CloseView(this.context);
        closeParams.gravity = 53;
        this.closeButton.setLayoutParams(closeParams);
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        this.count = SdkSettings.getInstance().getConfig().getCountdownSeconds();
        this.countView = new CircleView(this.context);
        this.countView.setText(String.valueOf(this.count));
        this.countView.setTextColor(Color.BLACK);
        this.countView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams countParam = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(this.context, 30.0F), DisplayUtils.dpToPx(this.context, 30.0F));
        countParam.gravity = 53;
        this.countView.setLayoutParams(countParam);
        // Close button and countdown share one corner. With a countdown above 0 only the count
        // shows; otherwise the close button shows at once.
        if (this.count > 0) {
            this.closeButton.setVisibility(View.GONE);
            this.countView.setVisibility(View.VISIBLE);
        } else {
            this.closeButton.setVisibility(View.VISIBLE);
            this.countView.setVisibility(View.GONE);
        }

        ViewConfig.TileInfo adInfo = this.response.getTileInfo();
        // The tile is added only in tile mode 1 and only when both its image URL and click URL are
        // set.
        if (this.selectedAd.getDisplayConfig().getTileMode() == 1 && adInfo != null && !TextUtils.isEmpty(adInfo.getImageUrl()) && !TextUtils.isEmpty(adInfo.getClickUrl())) {
            webView.addView(new ImageTile(context, adInfo.getWidth(), adInfo.getHeight(), adInfo.getImageUrl(), adInfo.getClickUrl()));
        }
        // Added in this order so the close button and countdown sit above the web content.
        this.adContainer.addView(this.renderer.getView());
        this.adContainer.addView(this.closeButton, closeParams);
        this.adContainer.addView(this.countView, countParam);
        this.rootView.addView(this.adContainer);
        if (layoutType == 0) {
            this.updateScale();
        }

        // onLoaded fires only after the view tree is complete.
        this.getRequest().onLoaded();
    }

    public void setListener(InterstitialActivity listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(String s) {
        ThreadHelper.runOnMainThread(new ResultRunnable(this, s));
    }

    public ViewConfig.ConfigHolder getSelectedAd() {
        return this.selectedAd;
    }

    void postDismiss() {
        ThreadHelper.runOnMainThread(new DismissRunnable(this));
    }
}

package com.lorleza;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import defaultpackage.AdLifecycleListener;
import defaultpackage.AdLoader;
import defaultpackage.AdSize2;
import defaultpackage.AdSurface;
import defaultpackage.AdTracker;
import defaultpackage.BannerAdListener;
import defaultpackage.DisplayUtils;

public class BannerContainer extends RelativeLayout implements AdSurface {

    // --------------------------------------------------------------------------------------------

    private AdSize2 adConfig;
    private int adHeight = 0;

    private Context appContext;
    private AdLoader loader;
    private AdLifecycleListener listener;
    private AdTracker eventTracker;

    private View contentView;
    private FrameLayout frameContainer;

    // --------------------------------------------------------------------------------------------

    public BannerContainer(Context context, String unitId, AdSize2 configuration) {
        super(context.getApplicationContext());

        this.appContext = context.getApplicationContext();

        this.adConfig = configuration;
        this.loader = new AdLoader(context, unitId);

        // set listener
        this.loader.setAdListener(new BannerAdListener(this));

        // set event tracker
        this.eventTracker = new AdTracker();
        this.eventTracker.setAdSize(configuration);

        this.loader.setTracker(this.eventTracker);
    }

    // --------------------------------------------------------------------------------------------

    private void rescaleContent() {

        float resize = this.computeScale();

        if (resize == 0 || this.adHeight == DisplayUtils.dpToPx(this.appContext, 50.0F)) {
            resize = 1.0f;
        }

        this.contentView.setScaleX(resize);
        this.contentView.setScaleY(resize);
    }

    private void refreshContentLayout() {

        if (null != this.frameContainer) {

            // resize frame dimensions
            int w = DisplayUtils.dpToPx(this.appContext, adConfig.getWidth());
            int h = DisplayUtils.dpToPx(this.appContext, adConfig.getHeight());

            // a width of -1 stretches the frame over the full width
            if (adConfig.getWidth() == -1) {
                w = FrameLayout.LayoutParams.MATCH_PARENT;
                h = this.adHeight;
            }

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h);
            this.frameContainer.setLayoutParams(rlp);
        }
    }

    private float computeScale() {

        // current width / design target width
        float scaleX = ((DisplayUtils.getScreenWidth(this.appContext) * 1.0f) / DisplayUtils.dpToPx(this.appContext, 320.0F));

        // large banner height
        float ta = DisplayUtils.dpToPx(this.appContext, 90.0F) * 1.0f;

        // standard banner height
        float ra = DisplayUtils.dpToPx(this.appContext, 50.0F) * 1.0f;

        float scaleY = ta / ra;

        // too narrow for the large banner
        if (scaleX < scaleY) {
            scaleY = 0;
        }

        return scaleY;
    }

    // --------------------------------------------------------------------------------------------

    public static AdTracker getEventTracker(BannerContainer container) {
        return container.eventTracker;
    }

    public static AdLifecycleListener getListener(BannerContainer container) {
        return container.listener;
    }

    public static void rescale(BannerContainer container) {
        container.rescaleContent();
    }

    public static void refreshLayout(BannerContainer container) {
        container.refreshContentLayout();
    }

    public static Context getAppContext(BannerContainer container) {
        return container.appContext;
    }

    public static View getContentView(BannerContainer container) {
        return container.contentView;
    }

    public static View setContentView(BannerContainer container, View view) {
        container.contentView = view;
        return view;
    }

    public static FrameLayout getFrameContainer(BannerContainer container) {
        return container.frameContainer;
    }

    public static FrameLayout setFrameContainer(BannerContainer container, FrameLayout layout) {
        container.frameContainer = layout;
        return layout;
    }

    public void updateMaxHeight() {

        this.adHeight = DisplayUtils.dpToPx(this.appContext, 50.0F);

        if (DisplayUtils.getScreenHeight(appContext) >= 720.0F) {
            float resize = this.computeScale();
            if (resize > 0) {
                this.adHeight = DisplayUtils.dpToPx(this.appContext, 90.0F);
            }
        }
    }

    public void loadAd() {
        this.loader.load();
    }

    public void setListener(AdLifecycleListener listener) {
        this.listener = listener;
    }

    public void destroy() {

        // dispose listeners & events
        if (null != this.loader) {
            this.loader.destroy();
            this.loader = null;
        }

        if (null != this.eventTracker) {
            this.eventTracker.release();
            this.eventTracker = null;
        }

        // nullify members
        this.contentView = null;
        this.loader = null;
        this.listener = null;
        this.adConfig = null;
    }

    private void onRotation(Configuration newConfig) {
        if (null != newConfig) {

            this.updateMaxHeight();
            this.refreshContentLayout();

            if (eventTracker.getAdType() == 0) {
                this.rescaleContent();
            }
        }
    }

    // --------------------------------------------------------------------------------------------
    // Override methods
    // --------------------------------------------------------------------------------------------

    @Override
    protected void onConfigurationChanged(Configuration Config) {
        super.onConfigurationChanged(Config);
        try {

            this.onRotation(Config);
        }
        catch (Exception e) {
            // silent
        }
    }
}

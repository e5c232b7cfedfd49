package com.b1.b2.b3.ui.view;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.allinone.ads.Ad;

import defaultpackage.AdCacheManager;
import defaultpackage.AdIntentFactory;
import defaultpackage.NativeAdHolder;
import defaultpackage.SimpleAdListener;

/**
 * The recommend screen's view: asks the ad layer for the ad recommended at its position and shows
 * it; when no ad comes (always here: the app's ad layer loads none) it closes its screen.
 */
public class RecommendAdView extends FrameLayout {

    private final int position;
    private Activity activity;
    private String requestKey;

    public RecommendAdView(Context context, int position) {
        super(context);
        this.position = position;
    }

    /** Loads the ad for the screen it is shown in. */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        final AdCacheManager.AdRequestBuilder request = AdCacheManager.getInstance().newRequestBuilder()
                .setPlacement("recommend_" + position).setContext(activity);
        request.setListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                NativeAdHolder holder = NativeAdHolder.create(com.b1.b2.b3.R.layout.commercialize_ad_style_2, RecommendAdView.this);
                holder.setIntent(AdIntentFactory.createIntent(request.getKey(), ad));
                addView(holder.createAdView(true, false));
            }

            @Override
            public void onError(Ad ad, String error) {
                if (RecommendAdView.this.activity != null) {
                    RecommendAdView.this.activity.finish();
                }
            }
        });
        requestKey = AdCacheManager.getInstance().loadAd(activity, request);
    }

    /** Drops the screen and the loaded ad. */
    public void release() {
        activity = null;
        AdCacheManager.getInstance().remove(requestKey);
    }
}

package com.b1.b2.b3.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.b1.b2.b3.R;
import com.b1.b2.b3.ui.view.BaseNativeAdView;

import defaultpackage.AdCacheManager;
import defaultpackage.AdIntentFactory;
import defaultpackage.NativeAdHolder;

/**
 * The ad kit's full-screen interstitial: shows the cached ad its AdIntentFactory intent names, in
 * the intent's ad layout inside the screen's style layout. It closes when the ad is closed, on its
 * cancel button, and at once when the cache holds no such ad (always here: the app's ad layer
 * loads none).
 */
public abstract class InterstitialActivity extends Activity implements View.OnClickListener {

    protected String adId;
    protected int adStyle;
    protected int layoutId;
    protected String adTag;
    protected int position;
    protected View adView;
    protected ShownAd adController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        readExtras(intent);
        setContentView(getLayoutId());
        setupViews();
        if (!showAdContent(intent)) {
            finish();
        }
    }

    /** The screen's layout. */
    protected abstract int getLayoutId();

    /** The cached ad's key and its layout. */
    protected void readExtras(Intent intent) {
        adId = intent.getStringExtra(AdIntentFactory.EXTRA_CACHE_KEY);
        layoutId = intent.getIntExtra(AdIntentFactory.EXTRA_LAYOUT_ID, 0);
    }

    protected void setupViews() {
        View cancel = findViewById(R.id.interstitialCancel);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
    }

    /** The style layout the ad is shown in. */
    protected int getStyleLayout(Intent intent) {
        return layoutId;
    }

    /** Shows the cached ad; false when there is none to show. */
    protected boolean showAdContent(Intent intent) {
        if (AdCacheManager.getInstance().get(adId) == null) {
            return false;
        }
        ViewGroup content = findViewById(android.R.id.content);
        ViewGroup style = (ViewGroup) getLayoutInflater().inflate(getStyleLayout(intent), content, false);
        NativeAdHolder holder = NativeAdHolder.create(getLayoutInflater(), layoutId, style);
        if (!holder.bind(intent)) {
            return false;
        }
        adView = holder.getRootView();
        style.addView(adView);
        content.addView(style);
        adController = new ShownAd(holder);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.interstitialCancel) {
            finish();
        }
    }

    /** The ad on screen: its view, and closing it (which closes the screen). */
    protected class ShownAd {
        private final NativeAdHolder holder;

        ShownAd(NativeAdHolder holder) {
            this.holder = holder;
        }

        public BaseNativeAdView getContent() {
            return holder.getNativeAdView();
        }

        public void close() {
            holder.release();
            finish();
        }
    }
}

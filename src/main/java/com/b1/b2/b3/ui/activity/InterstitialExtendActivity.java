package com.b1.b2.b3.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.allinone.ads.NativeAd;
import com.b1.b2.b3.R;
import com.b1.b2.b3.ui.view.AdCardViewLayout;
import com.b1.b2.b3.ui.view.FingerHintView;
import com.b1.b2.b3.ui.view.GlassShineView;
import com.b1.b2.b3.ui.view.ShimmerClipView;

import defaultpackage.ActionPolicy;
import defaultpackage.AdActivityState;
import defaultpackage.AdCacheManager;
import defaultpackage.DisplayUtils;
import defaultpackage.StringDecoder;
import defaultpackage.ThirdPartyAdMarker;

import java.util.Random;

public class InterstitialExtendActivity extends InterstitialActivity {

    private static final String TAG = InterstitialExtendActivity.class.getName();

    private View actionView;
    private int cancelOnTap;
    private int actionStyle;
    private int blockBack;

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            finish();
            AdActivityState.getInstance().setExtendFlag(intent.getBooleanExtra(StringDecoder.decode("LQUfARdBLRAYHS0uFg=="), false));
            startActivity(intent);
        }
    }

    @Override
    protected void setupViews() {
        if (isFinishing()) {
            return;
        }
        super.setupViews();

        switch (adStyle) {
            case 3:
            case 4:
            case 5:
                break;
            default:
                actionView = findViewById(R.id.calendarView);
                actionView.setOnClickListener(this);
                break;
        }
    }


    @Override
    protected void readExtras(Intent intent) {
        super.readExtras(intent);

        cancelOnTap = intent.getIntExtra(StringDecoder.decode("KgAsByRPOiooGCI/AQ=="), 0);
        actionStyle = intent.getIntExtra(StringDecoder.decode("KgAsBj1UPSAZNSIlDR4FPEkmISgZNzIIFg=="), 0);
        blockBack = intent.getIntExtra(StringDecoder.decode("KgAsFi1UPD0ZNS4qFxg7OkE9Kg=="), 0);
    }

    @Override
    protected boolean showAdContent(Intent intent) {
        int bSize = 0;
        int bWidth = 0;
        boolean actionAttached = false;

        if (!isFinishing()) {
            Object mNativeAd = AdCacheManager.getInstance().get(adId);

            switch (adStyle) {
                case 2:
                    if (AdCacheManager.getAdType(mNativeAd) != 12)
                        break;
                    actionView.setVisibility(View.VISIBLE);
                    layoutId = R.layout.commercialize_ad_style_4;
                    break;
                case 3:
                case 4:
                case 5:
                    break;
                default:
                    if (actionView != null) {
                        actionView.setVisibility(View.GONE);
                    }
                    break;
            }

            if (super.showAdContent(intent)) {
                switch (adStyle) {
                    case 3:
                        View adRatingBar = adController.getContent().getAdRatingBar();
                        if (adRatingBar != null && adRatingBar instanceof RatingBar) {
                            ((RatingBar) adRatingBar).setRating((int) (4.5 + new Random().nextFloat()));
                        }

                        bSize = DisplayUtils.dpToPx(this, 50);
                        bWidth = DisplayUtils.dpToPx(this, 20);
                        break;
                    case 4:
                        actionView = findViewById(R.id.time_tips);
                        actionView.setOnClickListener(this);
                        break;
                    case 5:
                        String title = intent.getStringExtra(StringDecoder.decode("OwgSBy1NLCEDNSov"));
                        if (adView instanceof AdCardViewLayout) {
                            ((AdCardViewLayout) adView).bindAd(title, adTag, position);
                        }
                        break;
                    default:
                        bWidth = DisplayUtils.dpToPx(this, 10);
                        break;
                }
                actionAttached = true;

                adController.getContent();

                RelativeLayout mAdActionLayout = findViewById(R.id.ad_action_layout);
                if (mAdActionLayout != null) {
                    View mAdActionView;
                    ViewGroup.LayoutParams mLayoutParams;
                    switch (actionStyle) {
                        case 1:
                            mAdActionView = new ShimmerClipView(this);
                            mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            switch (adStyle) {
                                case 1:
                                    ((RelativeLayout.LayoutParams) mLayoutParams).height = DisplayUtils.dpToPx(this, 52);
                                    break;
                                case 3:
                                    int dpToPx = DisplayUtils.dpToPx(this, 10);
                                    ((RelativeLayout.LayoutParams) mLayoutParams).setMargins(dpToPx, dpToPx, dpToPx, dpToPx);
                                    break;
                                default:
                                    break;
                            }
                            mAdActionView.setLayoutParams(mLayoutParams);

                            ((ShimmerClipView) mAdActionView).setCornerRadius(bSize);
                            ((ShimmerClipView) mAdActionView).setBitmapResId(R.drawable.ad_button_animation_glass);
                            mAdActionLayout.addView(mAdActionView);
                            break;
                        case 2:
                            mAdActionView = new GlassShineView(this);
                            mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            switch (adStyle) {
                                case 1:
                                    ((RelativeLayout.LayoutParams) mLayoutParams).height = DisplayUtils.dpToPx(this, 52);
                                    break;
                                case 3:
                                    int dpToPx = DisplayUtils.dpToPx(this, 10);
                                    ((RelativeLayout.LayoutParams) mLayoutParams).setMargins(dpToPx, dpToPx, dpToPx, dpToPx);
                                    break;
                                default:
                                    break;
                            }
                            mAdActionView.setLayoutParams(mLayoutParams);
                            ((GlassShineView) mAdActionView).start();
                            mAdActionLayout.addView(mAdActionView);
                            break;
                        case 3:
                            FingerHintView actionHintView = new FingerHintView(this);
                            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            actionHintView.setLayoutParams(mParams);
                            actionHintView.show(bWidth);
                            mAdActionLayout.addView(actionHintView);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return actionAttached;
    }

    @Override
    protected int getLayoutId() {
        int id;
        switch (adStyle) {
            case 3:
            case 4:
                id = R.layout.commercialize_ad_activity_interstitial_extend_5;
                break;
            case 5:
                id = R.layout.commercialize_ad_activity_interstitial_style_5;
                layoutId = R.layout.commercialize_ad_style_interstitial_5;
                break;
            default:
                id = R.layout.commercialize_ad_activity_interstitial_extend;
                break;
        }
        return id;
    }

    @Override
    protected int getStyleLayout(Intent intent) {
        Object mNativeAd = AdCacheManager.getInstance().get(adId);

        Object mAdObject = mNativeAd instanceof NativeAd ? ((NativeAd) mNativeAd).getAdObject() : mNativeAd;
        if (mAdObject instanceof ThirdPartyAdMarker) {
            adStyle = 1;
        }

        int layoutId = intent.getIntExtra(StringDecoder.decode("JwUKCz1UFiYT"), 0);
        switch (adStyle) {
            case 3:
                layoutId = R.layout.commercialize_ad_style_out_3;
                break;
            case 4:
                layoutId = R.layout.commercialize_ad_style_out_4;
                break;
            case 5:
                layoutId = R.layout.commercialize_ad_style_interstitial_5;
                break;
            default:
                if (layoutId == 0) {
                    layoutId = R.layout.commercialize_ad_style_2;
                }
                break;
        }

        return layoutId;
    }


    @Override
    public void onBackPressed() {
        if (!ActionPolicy.isActive(blockBack)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        if (isFinishing()) {
            return;
        }

        if (v.getId() == R.id.interstitialCancel && ActionPolicy.isActive(cancelOnTap) && adController != null) {
            adController.close();
        } else {
            super.onClick(v);
            if (v == actionView) {
                if (position == 3) {
                    finish();
                } else if (position == 2 && adController != null) {
                    adController.close();
                }
            }
        }
    }

}

/*
 * Shows a native ad screen whose content depends on two int extras, both defaulting to 1:
 * fromWhere picks the description text and forWhat picks the ad layout. The ad is built by
 * NativeAdHolder from the launching intent; when it cannot be bound, or forWhat is 2, the screen
 * closes straight away. Every close path goes through the overridden finish so the same exit
 * animation is used, and onDestroy releases the holder.
 */
package com.zaldavex.photoeditorpro.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.b1.b2.b3.ui.view.BaseNativeAdView;
import com.ox.component.app.BaseActivity;
import com.zaldavex.photoeditorpro.R;

import defaultpackage.AdCacheManager;
import defaultpackage.AuthorLinkHandler;
import defaultpackage.NativeAdHolder;
import defaultpackage.TextViewStyler;

@Deprecated
public class DownloadADActivity extends BaseActivity {

    @Bind(R.id.iq)
    TextView mTitle;
    @Bind(R.id.j1)
    TextView mAdTitle;
    @Bind(R.id.ir)
    TextView mDesc;
    @Bind(R.id.iw)
    ImageView mAdView;
    @Bind(R.id.j2)
    TextView mAdDesc;
    @Bind(R.id.j3)
    TextView mAdDownload;
    @Bind(R.id.is)
    ImageView mAdIcon;

    @Bind(R.id.it)
    FrameLayout mNativeAdView;
    private NativeAdHolder nativeAdHelper;
    /**
     * Created in onCreate with this activity as its context.
     */
    AuthorLinkHandler adManager;

    /**
     * onDestroy evicts the cache entry for this id only when it is non-empty.
     */
    private String placementId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a6);
        ButterKnife.bind(this);
        adManager = new AuthorLinkHandler(this);
        final Intent intent = getIntent();
        int forWhat = intent.getIntExtra("forWhat", 1);
        int fromWhere = intent.getIntExtra("fromWhere", 1);
        // Values other than 1 and 2 keep the description text from the layout.
        if (fromWhere == 1) {
            mDesc.setText(getString(R.string.bx));
        } else if (fromWhere == 2) {
            mDesc.setText(getString(R.string.by));
        }
        nativeAdHelper = NativeAdHolder.create(getLayoutInflater(), R.layout.a7, null);
        // The holder's root view is added before the bind result is checked, so a failed bind
        // still attaches the view before the screen closes.
        if (forWhat == 1) {
            TextViewStyler.applyTitleStyle(mTitle, mAdTitle);
            TextViewStyler.applyTextStyles(mDesc, mAdDesc, mAdDownload);
            boolean result = false;
            if (intent != null) {
                BaseNativeAdView adView = nativeAdHelper.getNativeAdView();
                if (adView != null) {
                    adView.setDefaultImageResource(R.drawable.hy);
                }
                result = nativeAdHelper.bind(intent);
                // The icon appears only when the holder accepted the intent's ad data.
                if (result) {
                    mAdIcon.setVisibility(View.VISIBLE);
                }
            }
            mNativeAdView.addView(nativeAdHelper.getRootView());
            if (!result) {
                closeAd();
            }
        } else if (forWhat == 2) {
            mTitle.setVisibility(View.GONE);
            mDesc.setVisibility(View.GONE);
            mAdIcon.setVisibility(View.GONE);
            mNativeAdView.addView(nativeAdHelper.getRootView());
            closeAd();
        }
    }

    private void closeAd() {
        finish();
    }

    @OnClick(R.id.ip)
    void onclick(View v) {
        if (v.getId() == R.id.ip) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAdHelper != null) {
            nativeAdHelper.release();
        }
        if (!TextUtils.isEmpty(placementId)) {
            AdCacheManager.getInstance().remove(placementId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also reports RESULT_OK, then super handles the key as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.k, R.anim.l);
    }
}

/*
 * Wraps one native ad as a list item, with an AdCacheManager cache key tying the bean to its cache
 * entry for lookup, removal, presence and validity checks. Callers set position fields (line,
 * column, index) and display options first. createAdView then passes those options in an Intent to
 * a NativeAdHolder, builds the view, styles its title and action views, and keeps both the view
 * and the native view. getAdView returns that stored view detached from any old parent so it can
 * be placed in a new container. Refresh requests go to an optional listener.
 */
package com.zaldavex.photoeditorpro.ui.entrance.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.allinone.ads.Ad;
import com.b1.b2.b3.ui.view.BaseNativeAdView;
import com.zaldavex.photoeditorpro.R;

import defaultpackage.AdCacheManager;
import defaultpackage.AdIntentFactory;
import defaultpackage.AdPlacementConfig;
import defaultpackage.ListItem;
import defaultpackage.NativeAdHolder;
import defaultpackage.TextViewStyler;

import java.io.Serializable;

public class AdItemBean implements ListItem<Ad>, Serializable {
    private Ad ad;

    private View adView;
    private BaseNativeAdView baseNativeView;
    private int lineNum = 0;
    private int columnNum = 0;
    private int realLineNum = 0;
    private int adIndex = 0;
    private int adTouchType = 0;
    private boolean needPaddingAdMask = true;
    private boolean needLimitAdHeight = false;
    /**
     * -1 means no limit; createAdView only adds the max cover height extra when the value differs
     * from -1.
     */
    private int maxCoverHeight = -1;
    /**
     * Null until set by the key constructor, setAdCacheKey or setAdItem; every cache call below
     * uses this key, not the ad field.
     */
    private String adCacheKey = null;

    /**
     * Only stored here; callers read it back through isIsShowed to track whether the ad was shown.
     */
    private boolean showed = false;
    private AdPlacementConfig.AdSlot adPosition;

    private OnAdRefreshListener onAdRefreshListener;

    // random button background
    private boolean needRandomButtonBackground = false;
    /**
     * Read only when needRandomButtonBackground is true, and then applied to the action view in
     * createAdView.
     */
    private int randomBackgroundId;

    /**
     * Casts and delegates to set(Ad); a non-Ad argument throws ClassCastException, while null just
     * clears the ad.
     */
    public void set(Object ad) {
        this.set((Ad)ad);
    }

    public AdItemBean () {
    }

    /**
     * The ad is read from the cache once, here; later changes to the cache entry under this key do
     * not reach the ad field unless set is called.
     */
    public AdItemBean (String cacheKey) {
        this.adCacheKey = cacheKey;
        ad = (Ad)AdCacheManager.getInstance().get(cacheKey);
    }

    /**
     * Copies the ad, line number, ad index, touch type and cache key from the other bean. Column,
     * real line, views, display options and listener keep their current values.
     */
    public void setAdItem (AdItemBean adItemBean) {
        this.ad = adItemBean.get();
        this.lineNum = adItemBean.getLineNum();
        this.adIndex = adItemBean.getAdIndex();
        this.adTouchType = adItemBean.getAdTouchType();
        this.adCacheKey = adItemBean.getAdCacheKey();
    }

    public Ad get() {
        return ad;
    }

    public void set(Ad ad) {
        this.ad = ad;
    }

    /**
     * Fixed item type 6; setType ignores its argument, so this never changes.
     */
    public int getType() {
        return 6;
    }

    public void setType(int type) {
        //do nothing
    }

    /**
     * Always reports zero data entries for this item.
     */
    public int getDataCount() {
        //do nothing
        return 0;
    }

    public int getLineNum() {
        return lineNum;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public int getRealLineNum() {
        return realLineNum;
    }

    public void setRealLineNum(int realLineNum) {
        this.realLineNum = realLineNum;
    }

    public int getAdIndex() {
        return adIndex;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    public int getAdTouchType() {
        return adTouchType;
    }

    public void setAdTouchType(int adTouchType) {
        this.adTouchType = adTouchType;
    }

    public String getAdCacheKey() {
        return adCacheKey;
    }

    public void setAdCacheKey(String adCacheKey) {
        this.adCacheKey = adCacheKey;
    }

    /**
     * Removes only the cache entry for the key; the ad field and any built view stay referenced by
     * this bean.
     */
    public void destory () {
        AdCacheManager.getInstance().remove(adCacheKey);
    }

    /**
     * Asks the cache about the key, so the result can differ from whether the ad field is null.
     */
    public boolean hasAd () {
        return AdCacheManager.getInstance().isCached(adCacheKey);
    }

    public boolean hasAdAndInvalid () {
        return AdCacheManager.getInstance().isInvalid(adCacheKey);
    }

    /**
     * Builds a fresh view on each call and overwrites adView and baseNativeView, so an earlier
     * view is no longer returned by getAdView.
     */
    public View createAdView(int type) {
        NativeAdHolder holder = NativeAdHolder.create(type, null);
        // The Intent may be null; the option extras are then skipped and the holder receives a
        // null Intent.
        Intent intent = AdIntentFactory.createIntent(adCacheKey, ad);
        if (intent != null) {
            intent.putExtra(AdIntentFactory.EXTRA_BACKGROUND_ID, R.drawable.hy);
            intent.putExtra(AdIntentFactory.EXTRA_NEED_LIMIT_HEIGHT, needLimitAdHeight);
            if (maxCoverHeight != -1) {
                intent.putExtra(AdIntentFactory.EXTRA_MAX_COVER_HEIGHT, maxCoverHeight);
            }
            intent.putExtra(AdIntentFactory.EXTRA_TOUCH_TYPE, adTouchType);
        }

        holder.setIntent(intent);
        // The padding flag comes from setNeedPaddingAdMask, which defaults to true, so display
        // options must be set before this call.
        adView = holder.createAdView(true, needPaddingAdMask);
        baseNativeView = holder.getNativeAdView();

        // With no native view, title and button styling is skipped and only the plain adView is
        // returned.
        if (baseNativeView != null) {
            TextView titleView = baseNativeView.getAdTitleView();
            if (titleView != null) {
                TextViewStyler.applyTextStyles(titleView);
            }
            View actionView = baseNativeView.getAdActionView();
            // The action view is styled only when it is a TextView; other view types keep their
            // own look.
            if (actionView instanceof TextView) {
                TextViewStyler.applyTextStyles((TextView) actionView);
            }
            // The random background goes on the action view whether or not it is a TextView.
            if (needRandomButtonBackground) {
                actionView.setBackgroundResource(randomBackgroundId);
            }
        }

        return adView;
    }

    /**
     * Returns null until createAdView has run.
     */
    public View getAdView() {
        if (adView == null) {
            return null;
        }
        // A view that already has a parent cannot be added to another ViewGroup without an
        // IllegalStateException, so it is detached first.
        ViewParent parent = adView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup vParent = (ViewGroup) parent;
            vParent.removeView(adView);
        }

        return adView;
    }

    public BaseNativeAdView getBaseNativeView() {
        return baseNativeView;
    }

    /**
     * Overload that takes an AdItemBean; it compares the two wrapped ads through
     * AdCacheManager.isSame and passes null when the argument is null.
     */
    public boolean equals (AdItemBean adItemBean) {
        return AdCacheManager.isSame (adItemBean != null?adItemBean.get():null, this.ad);
    }

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public boolean isIsShowed() {
        return showed;
    }

    public void setIsShowed(boolean showed) {
        this.showed = showed;
    }

    public AdPlacementConfig.AdSlot getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(AdPlacementConfig.AdSlot adPosition) {
        this.adPosition = adPosition;
    }

    /**
     * Delegates to the slot, so setAdPosition must be called before isIcon or isBanner.
     */
    public boolean isIcon() {
        return adPosition.isIcon();
    }

    public boolean isBanner() {
        return adPosition.isBanner();
    }

    public void setOnAdRefreshListener(OnAdRefreshListener onAdRefreshListener) {
        this.onAdRefreshListener = onAdRefreshListener;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void refreshAd() {
        if (onAdRefreshListener != null) {
           onAdRefreshListener.onRefresh();
        }
    }

    public void setNeedLimitAdHeight(boolean needLimitAdHeight) {
        this.needLimitAdHeight = needLimitAdHeight;
    }

    public void setNeedPaddingAdMask(boolean needPaddingAdMask) {
        this.needPaddingAdMask = needPaddingAdMask;
    }

    public void setMaxCoverHeight(int maxCoverHeight) {
        this.maxCoverHeight = maxCoverHeight;
    }

    public void setNeedRandomButtonBackground(boolean needRandomButtonBackground) {
        this.needRandomButtonBackground = needRandomButtonBackground;
    }

    public void setRandomBackgroundId(int randomBackgroundId) {
        this.randomBackgroundId = randomBackgroundId;
    }

    public interface OnAdRefreshListener {
        void onRefresh();
    }
}

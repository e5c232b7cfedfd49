package defaultpackage;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.b1.b2.b3.ui.view.BaseNativeAdView;

/**
 * A native ad's inflated layout (its root a BaseNativeAdView) and the ad bound to it from an
 * AdIntentFactory intent. The app's ad layer with no ad network in this build: the cache holds
 * no ad, so binding never finds one.
 */
public class NativeAdHolder {
    private final View rootView;
    private Intent intent;

    private NativeAdHolder(View rootView) {
        this.rootView = rootView;
    }

    /** Inflates the ad layout for the parent (not attached to it). */
    public static NativeAdHolder create(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        return new NativeAdHolder(inflater.inflate(layoutId, parent, false));
    }

    /** Inflates the ad layout with the application's inflater. */
    public static NativeAdHolder create(int layoutId, ViewGroup parent) {
        return create(LayoutInflater.from(AppContext.getContext()), layoutId, parent);
    }

    public View getRootView() {
        return rootView;
    }

    /** The layout's ad view: its root, when that is a BaseNativeAdView. */
    public BaseNativeAdView getNativeAdView() {
        return rootView instanceof BaseNativeAdView ? (BaseNativeAdView) rootView : null;
    }

    /** Shows the ad the intent names; false when there is none to show (always: nothing is cached). */
    public boolean bind(Intent intent) {
        return false;
    }

    /** The intent of the ad createAdView shows. */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /** The ad's view, with the set intent's ad bound when bindAd (paddingAdMask: room for the ad mark). */
    public View createAdView(boolean bindAd, boolean paddingAdMask) {
        if (bindAd) {
            bind(intent);
        }
        return rootView;
    }

    /** Drops the bound ad (there is none). */
    public void release() {
    }
}

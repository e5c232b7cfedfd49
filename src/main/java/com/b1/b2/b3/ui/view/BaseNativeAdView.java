package com.b1.b2.b3.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import defaultpackage.AdConfig2;

/**
 * The view a native ad is shown in: its cover image, title and action button. The app's ad layer
 * with no ad network in this build: no ad is ever bound, so it has no ad and no ad parts.
 */
public class BaseNativeAdView extends FrameLayout {

    /** The ad's title and subtitle views (none: no ad is bound), its layout type, whether its title was cut to fit. */
    public TextView titleView;
    public TextView subtitleView;
    public int layoutType;
    public boolean truncated;

    public BaseNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The image the cover shows while the ad's image loads (no ad, no cover). */
    public void setDefaultImageResource(int resId) {
    }

    /** The bound ad object: none. */
    public Object getThirdPartyAd() {
        return null;
    }

    /** The ad's title view: none without an ad. */
    public TextView getAdTitleView() {
        return titleView;
    }

    /** The ad's action button: none without an ad. */
    public View getAdActionView() {
        return null;
    }

    /** The ad's rating bar: none without an ad. */
    public View getAdRatingBar() {
        return null;
    }

    /** The ad's cover image: none without an ad. */
    public ImageView getAdCoverImageView() {
        return null;
    }

    /** Whether the title needs no more cutting: it was cut already. */
    public static boolean shouldSkipEllipsize(BaseNativeAdView view, TextView title, int maxLength) {
        return view.truncated;
    }

    /** Whether the ad kit's debug switch is on (the view then says how it cut the title). */
    public static boolean isDebugMode(BaseNativeAdView view) {
        return AdConfig2.INSTANCE.isEnabled();
    }

    /** The listener told when the cover image has loaded (no ad: never). */
    public void setOnActionListener(OnActionListener listener) {
    }

    /** Hears whether the ad's cover image loaded into its view. */
    public interface OnActionListener {
        void onAction(ImageView adImageView, boolean success);
    }
}

package defaultpackage;

import com.lorleza.FullscreenAdView;

/** The app hears what becomes of a FullscreenAdView's ad. */
public interface AdViewCallback {
    void onAdLoaded(FullscreenAdView view);

    void onAdFailed(FullscreenAdView view, AdError error);

    void onAdClicked(FullscreenAdView view);

    void onAdClosed(FullscreenAdView view);
}

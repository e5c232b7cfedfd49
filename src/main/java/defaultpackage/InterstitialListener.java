package defaultpackage;

import com.lorleza.FullscreenAdView;

/** Tells a FullscreenAdView's callback what became of the ad its loader loaded. */
public class InterstitialListener implements BannerLoadListener {
    private final FullscreenAdView view;

    public InterstitialListener(FullscreenAdView view) {
        this.view = view;
    }

    @Override
    public void onAdLoaded() {
        if (FullscreenAdView.getCallback(view) != null) {
            FullscreenAdView.getCallback(view).onAdLoaded(view);
        }
    }

    @Override
    public void onAdFailed(AdError error) {
        if (FullscreenAdView.getCallback(view) != null) {
            FullscreenAdView.getCallback(view).onAdFailed(view, error);
        }
    }

    @Override
    public void onAdClicked() {
        if (FullscreenAdView.getCallback(view) != null) {
            FullscreenAdView.getCallback(view).onAdClicked(view);
        }
    }

    @Override
    public void onAdClosed() {
        if (FullscreenAdView.getCallback(view) != null) {
            FullscreenAdView.getCallback(view).onAdClosed(view);
        }
    }
}

package defaultpackage;

import android.content.Context;

import com.lorleza.FullscreenAdView;

/**
 * Stands in for the cross-promotion network's ad loader (not in the first commit; the network is
 * not rebuilt): there is no network, so every load answers "no ad" (AdError.NO_FILL) to its
 * listener and no ad, nor its info, is ever loaded.
 */
public class AdLoader {
    private final String unitId;
    private BannerLoadListener adListener;
    private AdTracker tracker;
    /** The app's listener of the loader's state: the network has none to tell. */
    Listener listener;

    public AdLoader(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(BannerLoadListener adListener) {
        this.adListener = adListener;
    }

    public void setTracker(AdTracker tracker) {
        this.tracker = tracker;
    }

    public void load() {
        if (adListener != null) {
            adListener.onAdFailed(AdError.NO_FILL);
        }
    }

    /** The loaded ad's info: none. */
    public FullscreenAdView.TaggedAdInfo getAdInfo() {
        return null;
    }

    /** Told of an ad loader's state. */
    public interface Listener {
        void onStart(AdLoader loader);

        void onResume(AdLoader loader);

        void onPause(AdLoader loader);

        void onStop(AdLoader loader);

        void onStatusChanged(AdLoader loader, AdError error);
    }

    public void destroy() {
        adListener = null;
        tracker = null;
    }
}

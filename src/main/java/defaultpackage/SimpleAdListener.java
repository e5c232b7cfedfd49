package defaultpackage;

import com.allinone.ads.Ad;

/** Hears what becomes of an ad request (AdCacheManager.loadAd); each callback does nothing unless overridden. */
public abstract class SimpleAdListener {

    public void onAdRequest(Ad ad) {
    }

    public void onAdLoaded(Ad ad) {
    }

    /** No ad came; error says why. */
    public void onError(Ad ad, String error) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onAdClose(Ad ad) {
    }
}

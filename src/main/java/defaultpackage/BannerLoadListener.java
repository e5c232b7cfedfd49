package defaultpackage;

/** Hears what becomes of a cross-promotion ad its AdLoader loads. */
public interface BannerLoadListener {
    void onAdLoaded();

    void onAdFailed(AdError error);

    void onAdClicked();

    void onAdClosed();
}

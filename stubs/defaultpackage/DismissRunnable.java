package defaultpackage;

/**
 * Stands in for the cross-promotion network's dismissal of an interstitial on the main thread (not
 * in the first commit; the network is not rebuilt): the ad is told it was closed.
 */
public class DismissRunnable implements Runnable {
    private final InterstitialAd ad;

    public DismissRunnable(InterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.notifyAdClosed();
    }
}

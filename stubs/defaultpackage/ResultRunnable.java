package defaultpackage;

/**
 * Stands in for the cross-promotion network's handling of an interstitial page's result on the
 * main thread (not in the first commit; the network is not rebuilt): no page is loaded here, so no
 * result comes and nothing is done with one.
 */
public class ResultRunnable implements Runnable {
    public ResultRunnable(InterstitialAd ad, String result) {
    }

    @Override
    public void run() {
    }
}

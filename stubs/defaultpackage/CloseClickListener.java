package defaultpackage;

import android.view.View;

/**
 * Stands in for the cross-promotion network's click on an interstitial's close button (not in the
 * first commit; the network is not rebuilt): the interstitial is dismissed.
 */
public class CloseClickListener implements View.OnClickListener {
    private final InterstitialAd ad;

    public CloseClickListener(InterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void onClick(View view) {
        ad.postDismiss();
    }
}

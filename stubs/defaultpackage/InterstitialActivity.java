package defaultpackage;

import android.app.Activity;

/**
 * Stands in for the cross-promotion network's interstitial screen (not in the first commit; the
 * network is not rebuilt): an ActivityDelegate that LorlezaActivity would host. The network answers
 * no ad, so it is never started and is not declared.
 */
public class InterstitialActivity extends ActivityDelegate {
    public InterstitialActivity(Activity activity) {
        super(activity);
    }
}

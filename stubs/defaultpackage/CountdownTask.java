package defaultpackage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Stands in for the cross-promotion network's once-a-second countdown on a shown interstitial (not
 * in the first commit; the network is not rebuilt): there is no countdown here (SdkSettings gives
 * none), so it stops its timer at once.
 */
public class CountdownTask extends TimerTask {
    private final Timer timer;

    public CountdownTask(InterstitialAd ad, Timer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.cancel();
    }
}

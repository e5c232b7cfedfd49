package defaultpackage;

import android.app.Activity;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Stands in for the rewarded-video ad loader (Play services' RewardedVideoAd, served by no
 * registry here). There is no ad: a load fails with "no fill", nothing is ever loaded, shown or
 * rewarded. Only the members the app calls.
 */
public class RewardVideoLoader {
    /** Play services' error code for "no ad to show". */
    public static final int ERROR_CODE_NO_FILL = 3;

    private RewardedVideoAdListener listener;

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Loads the next video: there is none, so the listener hears that the load failed. */
    public void reload(Activity activity) {
        if (listener != null) {
            listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded video: none is ever loaded. */
    public void show() {
    }

    public void pause(Activity activity) {
    }

    public void resume(Activity activity) {
    }

    public void destroy(Activity activity) {
    }
}

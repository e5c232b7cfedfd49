package defaultpackage;

import android.content.Context;

/**
 * Stands in for the cross-promotion network's page loader of an interstitial (not in the first
 * commit; the network is not rebuilt): a BaseWebPageLoader for a placement whose listener hears
 * the page's results. No page is loaded here, so there are none.
 */
public class ListenerHolder extends BaseWebPageLoader {
    public ListenerHolder(Context context, String placementId) {
    }

    /** Hears what the ad's page answers. */
    public interface Listener {
        void onResult(String result);
    }
}

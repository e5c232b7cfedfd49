package defaultpackage;

import android.content.Context;

/**
 * Stands in for the ad aggregator's starter of a network's ad request (not in the first commit;
 * the aggregator is not rebuilt): no network is reached here, so no request is made and no ad
 * comes.
 */
public class AdRequestHelper {
    public static void request(Context context, String adUnitId, AdRequestTask task) {
    }
}

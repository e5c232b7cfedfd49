package defaultpackage;

import com.mopub.nativeads.MoPubNative;

/**
 * Stands in for the ad aggregator's request of a MoPub native ad (not in the first commit; the
 * aggregator is not rebuilt): a type only, handed to AdRequestHelper, which starts none.
 */
public class AdRequestTask {
    public AdRequestTask(MoPubNativeAdapter adapter, MoPubNative moPubNative) {
    }
}

package defaultpackage;

import com.mopub.nativeads.MoPubNative;

/**
 * Stands in for the ad aggregator's listener of a MoPub load (not in the first commit; the
 * aggregator is not rebuilt): made for the adapter and its ad holder; MoPub loads nothing here,
 * so it never hears of an ad.
 */
public class NativeLoadListener implements MoPubNative.MoPubNativeNetworkListener {
    public NativeLoadListener(MoPubNativeAdapter adapter, MoPubNativeAdapter.AdHolder holder) {
    }
}

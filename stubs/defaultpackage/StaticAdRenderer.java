package defaultpackage;

import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.StaticNativeAd;

/**
 * Stands in for the ad aggregator's default renderer of MoPub's static native ads (not in the
 * first commit; the aggregator is not rebuilt): registered when the adapter is given none; no ad
 * comes to render.
 */
public class StaticAdRenderer implements MoPubAdRenderer<StaticNativeAd> {
    public StaticAdRenderer(MoPubNativeAdapter adapter) {
    }
}

package com.mopub.nativeads;

import android.content.Context;

/**
 * Stands in for MoPub's native ad loader of an ad unit (served by no registry): made with its
 * listener and renderers, it loads nothing, so the listener never hears of an ad.
 */
public class MoPubNative {
    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
    }

    public void registerAdRenderer(MoPubAdRenderer<?> renderer) {
    }

    public void destroy() {
    }

    /** Told whether the ad unit's ad loaded. */
    public interface MoPubNativeNetworkListener {
    }
}

package com.mopub.nativeads;

import android.view.View;

/**
 * Stands in for MoPub's loaded native ad (served by no registry): no MoPub ad is ever loaded here,
 * so none is made; a type with the members MoPubNativeAdapter calls.
 */
public abstract class NativeAd {
    public abstract void setMoPubNativeEventListener(MoPubNativeEventListener listener);

    public abstract void destroy();

    public abstract void prepare(View view);

    /** Told of the ad's impression and clicks. */
    public interface MoPubNativeEventListener {
    }
}

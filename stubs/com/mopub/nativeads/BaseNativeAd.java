package com.mopub.nativeads;

/**
 * Stands in for MoPub's base of a native ad (served by no registry): no MoPub ad is ever loaded
 * here, so none is made; a type with the members MoPubNativeAdapter calls.
 */
public abstract class BaseNativeAd {
    public abstract void setNativeEventListener(NativeEventListener listener);

    public abstract void destroy();

    /** Told of the ad's impression and clicks. */
    public interface NativeEventListener {
    }
}

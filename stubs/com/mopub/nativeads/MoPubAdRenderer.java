package com.mopub.nativeads;

/**
 * Stands in for MoPub's renderer of a kind of native ad into a view (served by no registry): a
 * type only, registered with MoPubNative.
 */
public interface MoPubAdRenderer<T extends BaseNativeAd> {
}

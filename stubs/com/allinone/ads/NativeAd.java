package com.allinone.ads;

/**
 * Stands in for com.allinone.ads.NativeAd (the ad aggregator SDK's native ad, served by no
 * registry). No ad network is in this build: no network's ad object is ever loaded into it, and a
 * third-party SDK asked to load one reports its failure here.
 */
public class NativeAd implements Ad {
    private Object adObject;
    private String failure;

    /** The loaded network's own ad object: none. */
    public Object getAdObject() {
        return adObject;
    }

    /** A third-party SDK could not load the ad. */
    public void onSDKFailed(String error) {
        failure = error;
    }
}

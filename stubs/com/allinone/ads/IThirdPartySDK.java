package com.allinone.ads;

/**
 * Stands in for com.allinone.ads.IThirdPartySDK (the ad aggregator SDK's plug-in point for an
 * ad network's SDK, served by no registry): loads an ad unit and names the network.
 */
public interface IThirdPartySDK {
    void load(String adId);

    String sdkName();
}

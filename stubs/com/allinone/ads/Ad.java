package com.allinone.ads;

/**
 * Stands in for com.allinone.ads.Ad (the ad aggregator SDK's loaded ad, served by no registry).
 * No ad network is in this build, so no ad object ever exists.
 */
public interface Ad {
}

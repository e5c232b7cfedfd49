package com.mopub.nativeads;

/**
 * Stands in for MoPub's native ad of plain texts and image URLs (served by no registry): no MoPub
 * ad is ever loaded here, so none is made; a type with the getters MoPubNativeAdapter reads.
 */
public abstract class StaticNativeAd extends BaseNativeAd {
    public abstract String getTitle();

    public abstract String getText();

    public abstract String getMainImageUrl();

    public abstract String getIconImageUrl();

    public abstract String getCallToAction();

    public abstract Double getStarRating();

    public abstract String getPrivacyInformationIconClickThroughUrl();

    public abstract String getPrivacyInformationIconImageUrl();
}

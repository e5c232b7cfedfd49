package com.mopub.nativeads;

import android.widget.ImageView;

/**
 * Stands in for MoPub's helper that fills an ad's views (served by no registry): the privacy icon
 * of an ad, of which there is none here, so the view stays empty.
 */
public class NativeRendererHelper {
    public static void addPrivacyInformationIcon(ImageView view, String imageUrl, String clickUrl) {
    }
}

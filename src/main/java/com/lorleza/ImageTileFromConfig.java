package com.lorleza;

import android.content.Context;

public class ImageTileFromConfig extends ImageTile {

    public ImageTileFromConfig(Context context, FullscreenAdView adView) {
        super(context,
                (adView != null && adView.getAdInfo() != null)
                        ? adView.getAdInfo().getCount() : 0,
                ((adView != null) && adView.getAdInfo() != null)
                        ? adView.getAdInfo().getLimit() : 0,
                ((adView != null) && adView.getAdInfo() != null)
                        ? adView.getAdInfo().getLabel() : "",
                ((adView != null) && adView.getAdInfo() != null)
                        ? adView.getAdInfo().getTag() : "");
    }
}

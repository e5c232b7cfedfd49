package com.ox.component.ui.widget.ripple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stands in for com.ox.component.ui.widget.ripple.RippleImageView (the app maker's ripple views,
 * served by no registry): an ImageView whose ripple mask is drawn as its background. Only the
 * members the app calls.
 */
public class RippleImageView extends ImageView {
    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The drawable the ripple is clipped to. */
    public void setMask(int maskRes) {
        setBackgroundResource(maskRes);
    }
}

package com.ox.component.ui.widget.ripple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stands in for com.ox.component.ui.widget.ripple.RippleTextView (the app maker's ripple views,
 * served by no registry): a TextView whose ripple mask is drawn as its background. Only the
 * members the app calls.
 */
public class RippleTextView extends TextView {
    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The drawable the ripple is clipped to. */
    public void setMask(int maskRes) {
        setBackgroundResource(maskRes);
    }
}

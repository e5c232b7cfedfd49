package com.ox.component.ui.widget.ripple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stands in for com.ox.component.ui.widget.ripple.RippleRelativeLayout (the app maker's ripple views,
 * served by no registry): a RelativeLayout; the press ripple is not drawn.
 */
public class RippleRelativeLayout extends RelativeLayout {
    public RippleRelativeLayout(Context context) {
        super(context);
    }

    public RippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

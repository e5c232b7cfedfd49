package com.ox.component.ui.widget.ripple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stands in for com.ox.component.ui.widget.ripple.RippleLinearLayout (the app maker's ripple views,
 * served by no registry): a LinearLayout; the press ripple is not drawn.
 */
public class RippleLinearLayout extends LinearLayout {
    public RippleLinearLayout(Context context) {
        super(context);
    }

    public RippleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A FrameLayout for showing an ad on the main screen, built only through its two XML inflation
 * constructors.
 */
package com.zaldavex.photoeditorpro.ui.entrance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import defaultpackage.AppContext;
import defaultpackage.DisplayUtils;

/**
 * 主界面广告显示 View
 */
public class EntranceItemAdView extends FrameLayout {
    /**
     * Computed once at class load as three quarters of the screen width, truncated; for example,
     * 1000 px gives 750.
     */
    private final static int adWidth = (int) (DisplayUtils.getScreenWidth(AppContext.getContext()) * 0.75);
    public EntranceItemAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EntranceItemAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

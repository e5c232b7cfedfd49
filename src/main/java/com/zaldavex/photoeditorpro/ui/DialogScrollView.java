/*
 * Scroll view whose height is capped at half the screen height, so longer content scrolls inside
 * that bound.
 */
package com.zaldavex.photoeditorpro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import defaultpackage.DisplayUtils;

public class DialogScrollView extends ScrollView {
    public DialogScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // AT_MOST lets shorter content stay smaller; for example, a 1920 px screen gives a 960
            // px cap. If the screen height lookup throws, the parent's spec is used unchanged.
            heightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenHeight(getContext()) / 2, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

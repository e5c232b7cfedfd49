package com.zaldavex.photoeditorpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A horizontal list inside a ViewPager's page: while a finger scrolls it, the pager does not turn. */
public class ViewPagerHorizontalListView extends HorizontalListView {
    public ViewPagerHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP
                && event.getActionMasked() != MotionEvent.ACTION_CANCEL);
        return super.onTouchEvent(event);
    }
}

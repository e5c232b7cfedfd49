package com.zaldavex.photoeditorpro.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager whose pages can be switched by dragging, or only from code when dragging is off. */
public class SwipeViewPager extends ViewPager {
    private boolean edgesDragEnable = true;

    public SwipeViewPager(Context context) {
        super(context);
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEdgesDragEnable(boolean enable) {
        edgesDragEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return edgesDragEnable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return edgesDragEnable && super.onTouchEvent(event);
    }
}

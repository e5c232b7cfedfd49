/*
 * A ViewPager whose swiping can be switched off with setCanScroll; paging is enabled by default.
 */
package com.zaldavex.photoeditorpro.ui.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager {
    private boolean scrollEnabled = true;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.scrollEnabled = canScroll;
    }

    /**
     * When scrolling is off the event is reported as unhandled, so the pager never pages on touch;
     * exceptions from the superclass are swallowed and treated the same way.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (this.scrollEnabled) {
                return super.onTouchEvent(event);
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returning false when disabled lets child views keep receiving every touch instead of the
     * pager taking over a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (this.scrollEnabled) {
                return super.onInterceptTouchEvent(event);
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }
}

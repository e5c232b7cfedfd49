/*
 * Lets a SlidingDetector take over a touch stream from the children. Once the detector reports a
 * slide, the event is turned into ACTION_CANCEL and passed down so the children drop their
 * gesture, and the layout reports the event as handled.
 */
package com.zaldavex.photoeditorpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import defaultpackage.GestureHandler;

public class CustomRelativeLayout extends RelativeLayout {

    private SlidingDetector slidingDetector;

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        // The event object is changed in place, so after this call the caller also sees
        // ACTION_CANCEL.
        if (slidingDetector != null && slidingDetector.shouldIntercept(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(ev);
            result = true;
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims every event that reaches it, so the layout stays the target of the gesture even
        // when no child takes the down event.
        return true;
    }

    public void setSlidingDetector(SlidingDetector slidingDetector) {
        this.slidingDetector = slidingDetector;
    }

    public static abstract class SlidingDetector {

        private GestureHandler filter;

        public boolean shouldIntercept(MotionEvent event) {
            return isSliding(event) && (filter == null || filter.handles(event));
        }

        public abstract boolean isSliding(MotionEvent event);
    }
}

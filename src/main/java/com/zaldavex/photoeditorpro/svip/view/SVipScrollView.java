/*
 * A ScrollView whose touch scrolling is switched off by disableScrolling and back on by
 * enableScrolling. Scrolling starts enabled.
 */
package com.zaldavex.photoeditorpro.svip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 禁止滚动的scrollview
 */
public class SVipScrollView extends ScrollView {

    public SVipScrollView(Context context) {
        super(context);
    }

    public SVipScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVipScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 滚动标记
     */
    private boolean scrollEnabled = true;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, super is skipped and false is returned, so the view neither
        // scrolls nor consumes the touch events that reach this method.
        return scrollEnabled && super.onTouchEvent(ev);
    }

    public void disableScrolling() {
        scrollEnabled = false;
    }

    public void enableScrolling() {
        scrollEnabled = true;
    }
}

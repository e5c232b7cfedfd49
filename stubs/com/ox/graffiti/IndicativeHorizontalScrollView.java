package com.ox.graffiti;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Stands in for com.ox.graffiti.IndicativeHorizontalScrollView (the maker's doodle library, served by
 * no registry): a horizontal scroll view of tool tabs that tells its listener each new scroll position
 * and whether it moved on towards the end (true) or back towards the start.
 */
public class IndicativeHorizontalScrollView extends HorizontalScrollView {
    private OnScrollXListener listener;

    public IndicativeHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollXListener(OnScrollXListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null && l != oldl) {
            listener.onScrollX(l, l > oldl);
        }
    }

    public interface OnScrollXListener {
        void onScrollX(int scrollX, boolean forward);
    }
}

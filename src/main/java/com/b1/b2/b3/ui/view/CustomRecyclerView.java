package com.b1.b2.b3.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import defaultpackage.AutoScrollRunnable;

/**
 * The ad kit's horizontal list that, while shown and holding more than one item, scrolls itself a
 * screen on every interval (AutoScrollRunnable).
 */
public class CustomRecyclerView extends FrameLayout {
    private static final long SCROLL_INTERVAL = 3000;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final Runnable autoScrollTask = new AutoScrollRunnable(this);

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll(this, SCROLL_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    public static boolean isAutoScrollEnabled(CustomRecyclerView view) {
        return view.recyclerView.getAdapter() != null && view.recyclerView.getAdapter().getItemCount() > 1;
    }

    public static RecyclerView getRecyclerView(CustomRecyclerView view) {
        return view.recyclerView;
    }

    public static LinearLayoutManager getLayoutManager(CustomRecyclerView view) {
        return view.layoutManager;
    }

    public static long getScrollInterval(CustomRecyclerView view) {
        return SCROLL_INTERVAL;
    }

    /** The next scroll, after delay ms. */
    public static void scheduleAutoScroll(CustomRecyclerView view, long delay) {
        view.removeCallbacks(view.autoScrollTask);
        view.postDelayed(view.autoScrollTask, delay);
    }
}

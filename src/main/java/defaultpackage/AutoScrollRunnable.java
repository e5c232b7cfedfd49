/*
 * Keeps a RecyclerView paging on its own: each run, if auto-scroll is enabled and the list is
 * idle, it smooth-scrolls by one full screen width or height, depending on the layout orientation,
 * and then schedules itself again.
 */
package defaultpackage;

import com.b1.b2.b3.ui.view.CustomRecyclerView;

/**
 * @ClassName AutoScrollRunnable
 * @Description RecyclerView 自动滚动Runnable
 */
public class AutoScrollRunnable implements Runnable {
    final CustomRecyclerView recyclerView;

    public AutoScrollRunnable(CustomRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        // 0: scroll state idle
        if (CustomRecyclerView.isAutoScrollEnabled(recyclerView) && CustomRecyclerView.getRecyclerView(recyclerView).getScrollState() == 0) {
            int orientation = CustomRecyclerView.getLayoutManager(recyclerView).getOrientation();
            // 0: horizontal, 1: vertical
            if (orientation == 0) {
                CustomRecyclerView.getRecyclerView(recyclerView).getWidth();
                // The distance is the screen width from DisplayUtils, not the view's own width, so
                // each step moves one screen's worth of pixels.
                CustomRecyclerView.getRecyclerView(recyclerView).smoothScrollBy(DisplayUtils.getScreenWidth(AppContext.getContext()), 0);
            } else if (orientation == 1) {
                CustomRecyclerView.getRecyclerView(recyclerView).getHeight();
                CustomRecyclerView.getRecyclerView(recyclerView).smoothScrollBy(0, DisplayUtils.getScreenHeight(AppContext.getContext()));

            }
        }
        // This runs on every pass, so a pass skipped because auto-scroll was off or a scroll was
        // in progress is simply tried again after the interval.
        CustomRecyclerView.scheduleAutoScroll(recyclerView, CustomRecyclerView.getScrollInterval(recyclerView));

    }

}

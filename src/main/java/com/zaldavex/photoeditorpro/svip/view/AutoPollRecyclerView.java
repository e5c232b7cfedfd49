/*
 * Scrolls the list on its own. startPolling posts a single shared PollTask, which scrolls 2 px on
 * each axis and reposts itself every 16 ms while both flags stay set. A press pauses the scroll
 * and a release resumes it, and stopPolling cancels the pending post.
 */
package com.zaldavex.photoeditorpro.svip.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

/**
 * 自动轮询的RecyclerView
 */

public class AutoPollRecyclerView extends RecyclerView {

    /**
     * 轮询任务
     */
    PollTask pollTask = new PollTask(this);

    /**
     * 是否轮询
     */
    private boolean polling;

    /**
     * 是否请求轮询
     */
    private boolean pollRequested;

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始轮询
     */
    public void startPolling() {
        // Cancelling first keeps at most one post of the shared task queued, so a second call does
        // not double the scroll rate.
        if (polling) {
            stopPolling();
        }
        pollRequested = true;
        polling = true;
        postDelayed(pollTask, 16);
    }

    public void stopPolling() {
        // Only polling is cleared here. pollRequested stays true, so a later touch release can
        // resume the scroll.
        polling = false;
        removeCallbacks(pollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        //手指按下或者抬起时停止或启动轮询
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (polling) {
                    stopPolling();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // The scroll restarts only if startPolling was called earlier, so a list that
                // never polled stays still after a tap.
                if (pollRequested) {
                    startPolling();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * 轮询任务
     */
    static class PollTask implements Runnable {

        /**
         * 通过弱引用拿到RecyclerView
         */
        private final WeakReference<AutoPollRecyclerView> viewRef;

        public PollTask(AutoPollRecyclerView autoPollRecyclerView) {
            // The weak reference keeps a post still queued on the view's handler from holding a
            // detached view alive. Once the view is collected, run does nothing and stops
            // reposting.
            this.viewRef = new WeakReference<>(autoPollRecyclerView);
        }

        @Override
        public void run() {
            AutoPollRecyclerView recyclerView = viewRef.get();
            if (recyclerView != null && recyclerView.polling && recyclerView.pollRequested) {
                recyclerView.scrollBy(2, 2);
                //每16毫秒轮询一次
                recyclerView.postDelayed(recyclerView.pollTask, 16);
            }
        }
    }
}

package com.zaldavex.photoeditorpro.store.view.draglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The app's copy of DragSortListView, with what the "my" pages use: a ListView whose row, after a
 * long press, follows the finger and is dropped where it is let go (the drop listener moves the
 * item); held near the list's top or bottom edge it scrolls the list at the drag scroll profile's
 * speed. Rows are not removed by a gesture here, so the remove listener is only kept.
 */
public class DragSortListView extends ListView {

    /** Told that the row at position from was dropped at position to. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** Told to remove the row at position which. */
    public interface RemoveListener {
        void remove(int which);
    }

    /** The list's scroll speed (pixels per millisecond) for a row held w (0..1) deep into an edge region at time t. */
    public interface DragScrollProfile {
        float getSpeed(float w, long t);
    }

    /** The part of the list's height, at the top and at the bottom, where a held row scrolls the list. */
    private static final float SCROLL_REGION = 0.3f;

    private DropListener dropListener;
    private RemoveListener removeListener;
    private DragScrollProfile dragScrollProfile = new DragScrollProfile() {
        @Override
        public float getSpeed(float w, long t) {
            return w;
        }
    };

    private final Paint floatPaint = new Paint();
    /** The dragged row's position, -1 while nothing is dragged. */
    private int dragFrom = -1;
    private Bitmap floatBitmap;
    private int touchY;
    /** The finger's distance from the dragged row's top. */
    private int touchOffset;
    private boolean scrolling;
    private long lastScrollTime;

    private final Runnable dragScroller = new Runnable() {
        @Override
        public void run() {
            float region = getHeight() * SCROLL_REGION;
            float w;
            int direction;
            if (touchY < region) {
                w = (region - touchY) / region;
                direction = -1;
            } else if (touchY > getHeight() - region) {
                w = (touchY - getHeight() + region) / region;
                direction = 1;
            } else {
                w = 0;
                direction = 0;
            }
            if (dragFrom == -1 || direction == 0) {
                scrolling = false;
                return;
            }
            long now = SystemClock.uptimeMillis();
            long elapsed = lastScrollTime == 0 ? 16 : now - lastScrollTime;
            lastScrollTime = now;
            int dy = Math.round(dragScrollProfile.getSpeed(Math.min(w, 1f), now) * elapsed);
            smoothScrollBy(direction * dy, 0);
            invalidate();
            postOnAnimation(this);
        }
    };

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatPaint.setAlpha(200);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(position, view);
                return true;
            }
        });
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setDragScrollProfile(DragScrollProfile profile) {
        dragScrollProfile = profile;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragFrom != -1 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == -1) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchY = (int) ev.getY();
            }
            return super.onTouchEvent(ev);
        }
        touchY = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    lastScrollTime = 0;
                    postOnAnimation(dragScroller);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                drop();
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragFrom != -1) {
            canvas.drawBitmap(floatBitmap, 0, touchY - touchOffset, floatPaint);
        }
    }

    private void startDrag(int position, View row) {
        dragFrom = position;
        touchOffset = touchY - row.getTop();
        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatBitmap));
        row.setPressed(false);
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
    }

    /** Drops the row at the position under the middle of the floating row. */
    private void drop() {
        int middle = touchY - touchOffset + floatBitmap.getHeight() / 2;
        int to = pointToPosition(getWidth() / 2, middle);
        if (to == INVALID_POSITION) {
            to = middle < getChildAt(0).getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        int from = dragFrom;
        stopDrag();
        if (to != from) {
            dropListener.drop(from, to);
        }
    }

    private void stopDrag() {
        dragFrom = -1;
        floatBitmap = null;
        removeCallbacks(dragScroller);
        scrolling = false;
        invalidate();
    }
}

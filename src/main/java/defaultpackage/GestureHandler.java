package defaultpackage;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Tells swipes from taps: which touch events belong to a sideways swipe, and (with a listener) which
 * way a finished swipe went.
 */
public class GestureHandler {
    private final int touchSlop = ViewConfiguration.get(AppContext.getContext()).getScaledTouchSlop();
    private float downX;
    private float downY;
    private boolean swiping;
    private final GestureListener listener;
    private final int swipeDistance;

    /** Tells the listener of each swipe on the screen longer than a page swipe's slop. */
    public GestureHandler(Activity activity, GestureListener listener) {
        this.listener = listener;
        swipeDistance = ViewConfiguration.get(activity).getScaledPagingTouchSlop();
    }

    /** Whether the event is part of a swipe: a touch that moved farther sideways than up or down, past the slop. */
    public boolean handles(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            swiping = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !swiping) {
            float dx = Math.abs(event.getX() - downX);
            swiping = dx > touchSlop && dx > Math.abs(event.getY() - downY);
        }
        return swiping;
    }

    /** Follows a touch; when it lifts after a swipe, tells the listener its way (the longer of across and down). */
    public boolean onTouchEvent(MotionEvent event) {
        handles(event);
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return false;
        }
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (Math.max(Math.abs(dx), Math.abs(dy)) < swipeDistance) {
            return false;
        }
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx < 0 ? listener.onSwipeLeft() : listener.onSwipeRight();
        }
        return dy < 0 ? listener.onSwipeUp() : listener.onSwipeDown();
    }
}

package defaultpackage;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** Tells sideways swipes from taps: which touch events belong to a swipe. */
public class GestureHandler {
    private final int touchSlop = ViewConfiguration.get(AppContext.getContext()).getScaledTouchSlop();
    private float downX;
    private float downY;
    private boolean swiping;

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
}

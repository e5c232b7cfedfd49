/*
 * Contract for touch processors: take a listener, handle events, report activity.
 */
package defaultpackage;

import android.view.MotionEvent;

public interface TouchHandler {

    public void setListener(GestureListener listener);
    public boolean handleTouch(MotionEvent event);
    public boolean isActive();
}

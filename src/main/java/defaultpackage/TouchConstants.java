package defaultpackage;

import android.view.ViewConfiguration;

/** Touch distances of the device. */
public class TouchConstants {
    /** How far a finger moves before a touch counts as a drag, in pixels. */
    public static final int TOUCH_SLOP = ViewConfiguration.get(AppContext.getContext()).getScaledTouchSlop();
}

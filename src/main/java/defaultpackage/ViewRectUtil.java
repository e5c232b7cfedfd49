package defaultpackage;

import android.graphics.RectF;
import android.view.View;

/** A view's bounds as a RectF. */
public class ViewRectUtil {
    /** The view's bounds in its window. */
    public static RectF getRectInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** The view's bounds in its parent (left, top, right, bottom). */
    public static RectF getViewRect(View view) {
        return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}

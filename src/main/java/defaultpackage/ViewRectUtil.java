package defaultpackage;

import android.graphics.RectF;
import android.view.View;

/** A view's bounds as a RectF. */
public class ViewRectUtil {
    /** The view's bounds in its parent (left, top, right, bottom). */
    public static RectF getViewRect(View view) {
        return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}

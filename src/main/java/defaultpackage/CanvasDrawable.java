package defaultpackage;

import android.graphics.Canvas;

/** Something drawn onto a canvas. */
public interface CanvasDrawable {
    void draw(Canvas canvas);
}

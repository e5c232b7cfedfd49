/*
 * Drawable that paints a stored Path with a stored Paint onto a given Canvas.
 */
package defaultpackage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * CN: Path的绘制.
 */
public class PathDrawable implements CanvasDrawable {

    private Paint paint;
    private Path path;

    public PathDrawable(Path path, Paint paint) {
        this.path = path;
        this.paint = paint;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing is skipped silently when either was constructed as null.
        if (path != null && paint != null) {
            canvas.drawPath(path, paint);
        }
    }
}

package defaultpackage;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Stands in for the Sketch image library's SketchUtils.getLastDrawable (served by no registry): the
 * image a view shows, taken out of layered (e.g. transition) drawables.
 */
public class DrawableUnwrapper {
    public static Drawable unwrap(Drawable drawable) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            int count = layers.getNumberOfLayers();
            return count > 0 ? unwrap(layers.getDrawable(count - 1)) : null;
        }
        return drawable;
    }
}

package defaultpackage;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;

/**
 * Stands in for the Sketch image library's SketchUtils.getLastDrawable and findDisplayRequest (served
 * by no registry): the image a view shows, taken out of layered (e.g. transition) drawables, and the
 * load running into a view.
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

    /** The load (Glide keeps it in the view's tag) running into the view, or null. */
    public static DisplayRequest getRequest(ImageView view) {
        Object tag = view.getTag();
        return tag instanceof Request ? new DisplayRequest((Request) tag) : null;
    }
}

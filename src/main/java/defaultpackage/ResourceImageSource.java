package defaultpackage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** A magazine page held as a drawable of a template pack's resources. */
public class ResourceImageSource {
    private final Resources resources;
    private final int resId;
    private final int width;
    private final int height;

    public ResourceImageSource(Resources resources, int resId, int quality, String packageName) {
        this.resources = resources;
        this.resId = resId;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        width = options.outWidth;
        height = options.outHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return BitmapFactory.decodeResource(resources, resId);
    }
}

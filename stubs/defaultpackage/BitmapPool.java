package defaultpackage;

import android.graphics.Bitmap;

/**
 * Stands in for Glide's BitmapPool under the name DefaultBitmapPool gives it (Glide 4.0.0 serves it
 * only as com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool, with two more methods): where
 * bitmaps are got and given back for reuse.
 */
public interface BitmapPool {
    Bitmap get(int width, int height, Bitmap.Config config);

    void put(Bitmap bitmap);

    Bitmap getDirty(int width, int height, Bitmap.Config config);

    void trimMemory(int level);

    void clearMemory();
}

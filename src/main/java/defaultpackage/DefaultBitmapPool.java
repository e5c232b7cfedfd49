/*
 * A BitmapPool that keeps nothing: get and getDirty allocate a new bitmap on every call, put
 * recycles the bitmap it is given, and the trim and clear calls do nothing.
 */
package defaultpackage;

import android.graphics.Bitmap;

public class DefaultBitmapPool implements BitmapPool {
    @Override
    public Bitmap get(int i, int i1, Bitmap.Config config) {
        return Bitmap.createBitmap(i, i1, config);
    }

    @Override
    public void put(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    public Bitmap getDirty(int i, int i1, Bitmap.Config config) {
        return get(i, i1, config);
    }

    @Override
    public void trimMemory(int i) {

    }

    @Override
    public void clearMemory() {

    }
}

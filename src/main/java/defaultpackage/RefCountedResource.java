package defaultpackage;

import android.graphics.BitmapRegionDecoder;

/** A resource shared by its holders, freed (a region decoder recycled) when the last one releases it. */
public class RefCountedResource<T> {
    private final T resource;
    private int holders = 1;

    public RefCountedResource(T resource) {
        this.resource = resource;
    }

    public synchronized void release() {
        if (holders > 0 && --holders == 0 && resource instanceof BitmapRegionDecoder) {
            ((BitmapRegionDecoder) resource).recycle();
        }
    }
}

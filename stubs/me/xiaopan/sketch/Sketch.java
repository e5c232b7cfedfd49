package me.xiaopan.sketch;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import defaultpackage.LoadCallback;
import defaultpackage.ResizeCalculator;
import me.xiaopan.sketch.request.LoadHelper;

/**
 * Stands in for me.xiaopan.sketch.Sketch (the Sketch image library, served by no registry), its
 * members declared as the app calls them: WX() is its configuration, whose LG() is the memory
 * cache, whose zA() empties it, its TL() the resize calculator and its zA() the bitmap pool, whose
 * dc() makes a bitmap; WX(url, callback) is a load of the URL into the disk cache. The
 * stand-in loads through Glide, so those are Glide's caches.
 */
public class Sketch {
    private final Context context;

    private Sketch(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Sketch with(Context context) {
        return new Sketch(context);
    }

    public Configuration WX() {
        return new Configuration();
    }

    /** A load of the URL into the disk cache, told to the callback once committed. */
    public LoadHelper WX(String url, LoadCallback callback) {
        return new LoadHelper(context, url, callback);
    }

    public class Configuration {
        public MemoryCache LG() {
            return new MemoryCache();
        }

        public ResizeCalculator TL() {
            return new ResizeCalculator();
        }

        public BitmapPool zA() {
            return new BitmapPool();
        }
    }

    public class BitmapPool {
        /** A bitmap of the size and config (none is kept for reuse here). */
        public Bitmap dc(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }
    }

    public class MemoryCache {
        /** Empties the memory cache. */
        public void zA() {
            Glide.get(context).clearMemory();
        }
    }
}

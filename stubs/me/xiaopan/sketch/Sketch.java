package me.xiaopan.sketch;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Stands in for me.xiaopan.sketch.Sketch (the Sketch image library, served by no registry), its
 * members declared as the app calls them: WX() is its configuration, whose LG() is the memory
 * cache, whose zA() empties it. The stand-in loads through Glide, so that is Glide's memory cache.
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

    public class Configuration {
        public MemoryCache LG() {
            return new MemoryCache();
        }
    }

    public class MemoryCache {
        /** Empties the memory cache. */
        public void zA() {
            Glide.get(context).clearMemory();
        }
    }
}

package me.xiaopan.sketch;

import android.content.Context;

import defaultpackage.LoadCallback;
import me.xiaopan.sketch.request.LoadHelper;

/**
 * Stands in for me.xiaopan.sketch.Sketch (the Sketch image library's entry, served by no registry):
 * starts loads of image URLs into the disk cache. Its members keep the names the app calls them by.
 */
public class Sketch {
    private final Context context;

    private Sketch(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Sketch with(Context context) {
        return new Sketch(context);
    }

    /** A load of the URL into the disk cache, told to the callback once committed. */
    public LoadHelper WX(String url, LoadCallback callback) {
        return new LoadHelper(context, url, callback);
    }
}

package me.xiaopan.sketch.request;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.ox.component.utils.thread.ThreadPool;

import java.io.File;

import defaultpackage.FileCache;
import defaultpackage.LoadCallback;
import defaultpackage.LoadResult;

/**
 * Stands in for me.xiaopan.sketch.request.LoadHelper (the Sketch image library's load request, served
 * by no registry): once committed it downloads its URL into Glide's disk cache off the main thread and
 * tells its callback the cached file, or the failure.
 */
public class LoadHelper {
    private final Context context;
    private final String url;
    private final LoadCallback callback;

    public LoadHelper(Context context, String url, LoadCallback callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    /** Commits the load. */
    public void WX() {
        callback.onStarted();
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                File file;
                try {
                    file = Glide.with(context).downloadOnly().load(url).submit().get();
                } catch (Exception e) {
                    callback.onError(ErrorCause.LOAD_FAILED);
                    return;
                }
                callback.onCompleted(new LoadResult(new FileCache.CacheEntry(file)));
            }
        });
    }
}

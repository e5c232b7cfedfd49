package defaultpackage;

import com.ox.component.utils.thread.ThreadPool;
import com.zaldavex.photoeditorpro.gif.bean.TenorResult;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Searches the GIF server (Tenor-like) for a query off the UI thread and tells a callback on the UI thread. */
public class GifLoader {
    private static final String SEARCH_PATH = "/tenor/search";

    private static final GifLoader INSTANCE = new GifLoader();

    public static GifLoader getInstance() {
        return INSTANCE;
    }

    /** Loads at most limit GIFs matching the query; the callback gets them under key. */
    public void loadWithSize(String query, final String key, int limit, final Callback callback) {
        final String url = ServerUrlUpdater.getInstance().getServerUrl() + SEARCH_PATH
                + "?q=" + URLEncoder.encode(query, StandardCharsets.UTF_8) + "&limit=" + limit;
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<TenorResult> results = TenorResult.parse(DownloadManager.readText(url));
                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(new GifLoadResult(key, results));
                        }
                    });
                } catch (final Exception e) {
                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            callback.onGifLoadFailed(e);
                        }
                    });
                }
            }
        });
    }

    /** Told on the UI thread how a load went. */
    public interface Callback {
        void onLoaded(GifLoadResult result);

        void onGifLoadFailed(Throwable error);
    }
}

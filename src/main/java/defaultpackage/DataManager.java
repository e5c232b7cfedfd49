package defaultpackage;

import com.ox.component.utils.thread.ThreadPool;
import com.zaldavex.photoeditorpro.gif.bean.TenorTag;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The GIF sticker bar's client of the GIF server (Tenor-like): its tags, its popular GIFs and
 * searches, each answer marked with the caller's request type and told on the main thread.
 */
public class DataManager {
    private static final String TAGS_PATH = "/tenor/tags";
    /** How many popular GIFs a list holds. */
    private static final int LIST_SIZE = 32;

    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public void requestTags(final String requestType, final Listener listener) {
        final String url = ServerUrlUpdater.getInstance().getServerUrl() + TAGS_PATH;
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray array = new JSONObject(DownloadManager.readText(url)).getJSONArray("tags");
                    List<TenorTag> tags = new ArrayList<TenorTag>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject tag = array.getJSONObject(i);
                        tags.add(new TenorTag(tag.getString("name"), tag.getString("searchterm")));
                    }
                    answer(new TagResponse(tags), requestType, listener);
                } catch (final Exception e) {
                    fail(e, listener);
                }
            }
        });
    }

    /** The popular GIFs, from position pos on (empty: the first). */
    public void requestList(String pos, String requestType, Listener listener) {
        requestSearch("", requestType, LIST_SIZE, listener);
    }

    public void requestSearch(String keyword, final String requestType, int limit, final Listener listener) {
        GifLoader.getInstance().loadWithSize(keyword, requestType, limit, new GifLoader.Callback() {
            @Override
            public void onLoaded(GifLoadResult result) {
                SearchResponse response = new SearchResponse(result.getFrames());
                response.setRequestType(result.getKey());
                listener.onResponse(response);
            }

            @Override
            public void onGifLoadFailed(Throwable error) {
                listener.onError(error);
            }
        });
    }

    private static void answer(final ApiResponse response, String requestType, final Listener listener) {
        response.setRequestType(requestType);
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(response);
            }
        });
    }

    private static void fail(final Throwable error, final Listener listener) {
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    /** Hears the server's answers on the main thread. */
    public interface Listener {
        void onResponse(ApiResponse response);

        void onError(Throwable error);
    }
}

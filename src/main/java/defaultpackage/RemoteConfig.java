package defaultpackage;

import com.ox.component.utils.thread.ThreadPool;

import org.json.JSONObject;

import java.io.File;

/**
 * Settings the server hands out (banner and animation URLs), read from <server_url>/config.json,
 * a flat JSON object of strings; and the folder where the files they name are kept.
 */
public class RemoteConfig {
    public static final String LOCAL_DIR = new File(AppContext.getContext().getFilesDir(), "remote").getAbsolutePath();

    private static RemoteConfig instance;

    private volatile JSONObject values = new JSONObject();

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    private RemoteConfig() {
        reset();
    }

    /** Reads the values again from the server (in the background); the old ones stay until it answers. */
    public void reset() {
        final String url = ServerUrlUpdater.getInstance().getServerUrl() + "/config.json";
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    values = new JSONObject(DownloadManager.readText(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The value under key, or null if the server gave none (or has not answered yet). */
    public String getString(String key) {
        return values.optString(key, null);
    }

    /** The kept file of the resource with this key (UrlUtils.toKey), or null if not downloaded yet. */
    public String getLocalPath(String key) {
        File file = new File(buildTargetPath(key));
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /** Where the resource with this key (UrlUtils.toKey) is kept once downloaded. */
    public static String buildTargetPath(String key) {
        return new File(LOCAL_DIR, FileNameUtils.getFileName(key)).getAbsolutePath();
    }
}

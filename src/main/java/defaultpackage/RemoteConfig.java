package defaultpackage;

import com.ox.component.utils.thread.ThreadPool;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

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
        final String url = ServerUrlUpdater.getInstance().getServerUrl() + "/config.json";
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    in.close();
                    values = new JSONObject(out.toString("UTF-8"));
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
        File file = new File(LOCAL_DIR, FileNameUtils.getFileName(key));
        return file.isFile() ? file.getAbsolutePath() : null;
    }
}

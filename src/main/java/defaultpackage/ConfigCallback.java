package defaultpackage;

import com.lorleza.net.HttpRequest;

/** The server's answer to ConfigManager's config request: the config is read and the sync time kept; a failure waits for the next sync. */
public class ConfigCallback implements HttpRequest.Callback {
    private final ConfigManager manager;

    public ConfigCallback(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String result) {
        manager.parseConfig(manager.extractResponse(result));
        SyncStore.saveTime(System.currentTimeMillis());
    }

    @Override
    public void onError(String error) {
    }
}

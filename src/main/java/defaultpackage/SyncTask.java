package defaultpackage;

import java.util.TimerTask;

/** ConfigManager's periodic sync: asks the server for the config. */
public class SyncTask extends TimerTask {
    private final ConfigManager manager;

    public SyncTask(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.requestConfig();
    }
}

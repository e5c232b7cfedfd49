package defaultpackage;

/** The cross-promotion kit's start in the background: its config sync is scheduled, then the app's callback told. */
public class InitTask implements Runnable {
    private final SdkInitializer initializer;
    private final InitCallback callback;

    public InitTask(SdkInitializer initializer, InitCallback callback) {
        this.initializer = initializer;
        this.callback = callback;
    }

    @Override
    public void run() {
        ConfigManager.getInstance().scheduleSync();
        if (callback != null) {
            callback.onInitialized();
        }
    }
}

package defaultpackage;

/** Tells the cross-promotion kit that its config was updated: counts the updates. */
public class ConfigNotifier {
    private static final ConfigNotifier INSTANCE = new ConfigNotifier();

    private int updates;

    public static ConfigNotifier getInstance() {
        return INSTANCE;
    }

    public synchronized void notifyUpdate() {
        updates++;
    }
}

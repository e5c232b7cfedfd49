package defaultpackage;

/** The kit's ad strategy changed: its ConfigManager asks the server for the config again. */
public class StrategyListener implements Runnable {
    private final ConfigManager manager;

    public StrategyListener(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.requestConfig();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StrategyListener && ((StrategyListener) other).manager == manager;
    }

    @Override
    public int hashCode() {
        return manager.hashCode();
    }
}

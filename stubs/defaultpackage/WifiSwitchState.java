package defaultpackage;

/**
 * Stands in for the wifi-scan product's state of a wifi switch (another product's code, not in
 * the first commit): no switch is tracked here, so wifi reads as off and unswitched, and no
 * listener is ever told anything.
 */
public class WifiSwitchState {
    private static final WifiSwitchState INSTANCE = new WifiSwitchState();

    public static WifiSwitchState getInstance() {
        return INSTANCE;
    }

    public boolean isWifiEnabled() {
        return false;
    }

    public boolean isSwitched() {
        return false;
    }

    public void addListener(StateListener listener) {
    }

    public void removeListener(StateListener listener) {
    }

    /** Told when the switch starts afresh or is stopped. */
    public interface StateListener {
        void onReset();

        void onStopped();
    }
}

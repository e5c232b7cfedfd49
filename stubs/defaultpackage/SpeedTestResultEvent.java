package defaultpackage;

/**
 * Stands in for the wifi-scan product's event of a finished speed test (another product's code,
 * not in the first commit): posted on the event bus, stopped when the test was cut short.
 */
public class SpeedTestResultEvent {
    private boolean stopped;

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
}

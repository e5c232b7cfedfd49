package defaultpackage;

/**
 * Stands in for the wifi-scan product's event of a finished wifi scan (another product's code,
 * not in the first commit): posted on the event bus with its code.
 */
public class WifiScanEndEvent {
    private final int code;

    public WifiScanEndEvent(int code) {
        this.code = code;
    }
}

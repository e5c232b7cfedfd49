package defaultpackage;

/** Why the cross-promotion kit has no ad to show: a code and its message. */
public class AdError {
    public static final AdError NO_FILL = new AdError(204, "No ad");
    /** An interstitial's answer from the network was missing, or had no status. */
    public static final AdError INVALID_RESPONSE = new AdError(3001, "Invalid response");
    /** An interstitial was shown before it loaded. */
    public static final AdError NOT_LOADED = new AdError(3002, "Interstitial ad not loaded");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

package defaultpackage;

/** Why the cross-promotion kit has no ad to show: a code and its message. */
public class AdError {
    public static final AdError NO_FILL = new AdError(204, "No ad");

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

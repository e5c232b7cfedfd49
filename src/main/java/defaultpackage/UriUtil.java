package defaultpackage;

import android.net.Uri;

/** Tells where an image address points: a web address or something on the device. */
public class UriUtil {

    /** An address taken apart; remote is its scheme. */
    public static class ParsedUri {
        public final String remote;

        ParsedUri(String remote) {
            this.remote = remote;
        }
    }

    /** The address's parts, or null for a plain file path (no scheme). */
    public static ParsedUri parse(String address) {
        String scheme = Uri.parse(address).getScheme();
        return scheme == null ? null : new ParsedUri(scheme);
    }

    /** The scheme is a web one (http, https). */
    public static boolean isRemote(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}

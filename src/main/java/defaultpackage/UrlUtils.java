package defaultpackage;

/** URL helpers. */
public class UrlUtils {
    /** The key of a remote resource: its URL without query string and fragment (one file per resource). */
    public static String toKey(String url) {
        String key = url.trim();
        int end = key.indexOf('#');
        key = end == -1 ? key : key.substring(0, end);
        end = key.indexOf('?');
        return end == -1 ? key : key.substring(0, end);
    }
}

package defaultpackage;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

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

    /** The string under name, or fallback when it is missing or null. */
    public static String optString(JSONObject json, String name, String fallback) {
        return json.isNull(name) ? fallback : json.optString(name, fallback);
    }

    /** The URL-encoded text decoded (UTF-8). */
    public static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }
}

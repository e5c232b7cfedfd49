package defaultpackage;

import android.text.TextUtils;

/** Resolves a catalogue path against its root URL: absolute URLs stay, relative ones join as root + "/" + path. */
public class UrlResolver {
    public static String resolve(String rootUrl, String path) {
        if (TextUtils.isEmpty(rootUrl) || path.contains("://")) {
            return path;
        }
        String root = rootUrl.endsWith("/") ? rootUrl.substring(0, rootUrl.length() - 1) : rootUrl;
        return root + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }
}

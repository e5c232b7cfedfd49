package defaultpackage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

public class StringUtils {
    /**
     * UTF-8 is always supported, so the RuntimeException path is not expected. Spaces encode as
     * '+'.
     */
    public static String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
    public static  boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    /**
     * Each element is appended via String.valueOf, so null becomes "null", and there is no
     * trailing delimiter. join(",", [a, b]) gives "a,b".
     */
    public static String join(CharSequence delimiter, Iterable tokens) {
        StringBuilder sb = new StringBuilder();
        Iterator it = tokens.iterator();
        if (it.hasNext()) {
            sb.append(it.next());
            while (it.hasNext()) {
                sb.append(delimiter);
                sb.append(it.next());
            }
        }
        return sb.toString();
    }
    /**
     * Trims the ends, then removes every CR and LF, so lines run together with no separator. Null
     * input throws.
     */
    public static String cleanLine(String result){
        return result.trim().replace("\r","").replace("\n","");
    }
    /**
     * Every line, including the last, ends with a newline. Null or empty input gives "".
     */
    public static String joinLines(List<String> warning) {
        if (warning == null || warning.isEmpty()) return "";
        StringBuilder result = new StringBuilder();
        for (String w : warning) result.append(w).append("\n");
        return result.toString();
    }
}

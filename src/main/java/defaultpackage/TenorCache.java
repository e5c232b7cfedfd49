package defaultpackage;

import com.zaldavex.photoeditorpro.gif.bean.TenorResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The GIF search results the home feed loaded, by search key, kept while the app runs. */
public class TenorCache {
    private static final Map<String, List<TenorResult>> RESULTS = new HashMap<String, List<TenorResult>>();

    /** The results kept under key, or null. */
    public static synchronized List<TenorResult> get(String key) {
        return RESULTS.get(key);
    }

    public static synchronized void put(String key, List<TenorResult> results) {
        RESULTS.put(key, results);
    }
}

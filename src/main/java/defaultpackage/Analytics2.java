package defaultpackage;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The app's analytics: hands each event to the umeng analytics SDK. */
public class Analytics2 {
    /** Suffixes of an ad's events (after its name) and the event of a failed ad load. */
    public static final String SUFFIX_LOADED = "_loaded";
    public static final String SUFFIX_STARTED = "_started";
    public static final String SUFFIX_LEFT_APP = "_left_app";
    public static final String EVENT_AD_LOAD_FAILED = "ad_load_failed";
    /** The first value of a task's events: it started, it failed. */
    public static final String EVENT_START = "start";
    public static final String EVENT_ERROR = "error";

    private static final Map<String, Integer> bannerCounts = new LinkedHashMap<>();

    /** Records the event now with its values; an array among the values counts as its items. */
    public static void logEvent(String event, Object... values) {
        List<String> record = new ArrayList<>();
        record.add(event);
        if (values != null) {
            for (Object value : values) {
                if (value instanceof Object[]) {
                    for (Object item : (Object[]) value) {
                        record.add(item == null ? null : String.valueOf(item));
                    }
                } else {
                    record.add(value == null ? null : String.valueOf(value));
                }
            }
        }
        MobclickAgent.onEvent(record);
    }

    /** Counts one event of the store banner shown at fromWhere, slot position, until flushBanner(). */
    public static synchronized void logBanner(String fromWhere, int position) {
        String key = fromWhere + "_" + position;
        Integer count = bannerCounts.get(key);
        bannerCounts.put(key, count == null ? 1 : count + 1);
    }

    /** Records each counted banner as an event with its count, and starts counting afresh. */
    public static synchronized void flushBanner() {
        for (Map.Entry<String, Integer> entry : bannerCounts.entrySet()) {
            logEvent(entry.getKey(), entry.getValue());
        }
        bannerCounts.clear();
    }
}

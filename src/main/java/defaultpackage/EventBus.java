package defaultpackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The cross-promotion kit's stored-value events: listeners subscribed to a value's key. */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final Map<String, List<Runnable>> listeners = new HashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /** The listener runs when the value under key changes. */
    public synchronized void subscribe(String key, Runnable listener) {
        List<Runnable> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }
}

package defaultpackage;

import org.greenrobot.eventbus.EventBus;

/** The app's one event bus. */
public class EventBusHolder {
    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}

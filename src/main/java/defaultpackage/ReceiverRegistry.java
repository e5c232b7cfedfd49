package defaultpackage;

import android.content.BroadcastReceiver;
import android.util.SparseArray;

/** The ad kit's broadcast receivers, one per category, and whether a category has one. */
public final class ReceiverRegistry {
    private static final ReceiverRegistry INSTANCE = new ReceiverRegistry();

    private final SparseArray<BroadcastReceiver> receivers = new SparseArray<>();

    public static ReceiverRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(int category, BroadcastReceiver receiver) {
        receivers.put(category, receiver);
    }

    /** "registered" when the category has a receiver, else "unregistered". */
    public synchronized String getStatus(int category) {
        return receivers.get(category) != null ? "registered" : "unregistered";
    }
}

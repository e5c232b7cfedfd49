package defaultpackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaldavex.photoeditorpro.service.SeparateProcessKeepService;

/**
 * Handles what wakes the process daemon's receiver (PermanentReceiver): the app's process is
 * kept alive by starting its keep-alive service again.
 */
public class ReceiverDispatcher {
    private static final ReceiverDispatcher INSTANCE = new ReceiverDispatcher();

    public static ReceiverDispatcher getInstance() {
        return INSTANCE;
    }

    /** The daemon's receiver got intent: (re)starts the keep-alive service. */
    public void dispatch(BroadcastReceiver receiver, Intent intent) {
        Context context = AppContext.getContext();
        context.startService(new Intent(context, SeparateProcessKeepService.class));
    }
}

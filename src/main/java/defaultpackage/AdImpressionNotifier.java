package defaultpackage;

import android.os.RemoteException;

/**
 * Dispatches the impression callback to the listener carried by the event.
 */
final class AdImpressionNotifier implements AdOpenListener {
    AdImpressionNotifier(AdRegistry registry) {
    }

    @Override
    public final void onEvent(AdEvent event) throws RemoteException {
        // Events with no listener are dropped silently and report no impression.
        if (event.listener != null) {
            event.listener.onAdImpression();
        }
    }
}

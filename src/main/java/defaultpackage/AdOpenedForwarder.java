/*
 * Passes an ad-opened event on to the event's listener, and does nothing when the event has no
 * listener.
 */
package defaultpackage;

import android.os.RemoteException;

final class AdOpenedForwarder implements AdOpenListener {

    AdOpenedForwarder(AdRegistry adRegistry) {
    }

    @Override
    public final void onOpened(AdEvent adEvent) throws RemoteException {
        if (adEvent.listener != null) {
            adEvent.listener.onAdOpened();
        }
    }
}

package defaultpackage;

import android.os.RemoteException;

/**
 * Stands in for the Play services ads' listener of an ad's events (not in the first commit;
 * Play services is served by no registry): each forwarder handles one event of an AdEvent, so
 * both default to doing nothing. An event crosses a process (RemoteException).
 */
public interface AdOpenListener {
    /** The ad made an impression. */
    default void onEvent(AdEvent event) throws RemoteException {
    }

    /** The ad was opened. */
    default void onOpened(AdEvent event) throws RemoteException {
    }
}

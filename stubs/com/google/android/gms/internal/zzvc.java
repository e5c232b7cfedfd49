package com.google.android.gms.internal;

import android.os.RemoteException;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzvc (served by no registry here): a
 * mediation ad's forwarder. Only its listener, which zza(zzvc) gives and which AdLoadedNotifier2 and
 * ClickNotifyRunnable tell of a load and a click across a process (hence RemoteException). The
 * nested Listener stands in for the listener's type, whose name is not known.
 */
public class zzvc {
    private Listener listener;

    public static Listener zza(zzvc forwarder) {
        return forwarder.listener;
    }

    /** The ad's listener in the app's process. */
    public interface Listener {
        void onAdLoaded() throws RemoteException;

        void onAdClicked() throws RemoteException;
    }
}

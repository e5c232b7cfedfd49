package com.google.android.gms.internal;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzbfb (served by no registry here):
 * a service in another process, which ServiceRequest calls with a callback. The nested Callback
 * stands in for the callback's type, whose name is not known.
 */
public interface zzbfb extends IInterface {
    void zza(Callback callback) throws RemoteException;

    /** Told the outcome of a call to the service. No member is called. */
    interface Callback {
    }
}

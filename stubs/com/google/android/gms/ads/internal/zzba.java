package com.google.android.gms.ads.internal;

import android.os.RemoteException;

import com.google.android.gms.internal.zzns;
import com.google.android.gms.internal.zznu;

/**
 * Stands in for Play services' com.google.android.gms.ads.internal.zzba (served by no registry
 * here): a native ad loader's manager. Only what AdLoadedNotifier uses: its state zzamt with the
 * app install ad listener zzatq and the content ad listener zzatp, the flag zzamr (more ads to
 * come) and zzc(int, boolean), the failure report. The nested types stand in for those of zzamt
 * and its listeners, whose names are not known.
 */
public abstract class zzba {
    public final State zzamt = new State();
    public boolean zzamr;

    public abstract void zzc(int errorCode, boolean moreToCome);

    /** The loader's state: its listeners. */
    public static class State {
        public AppInstallAdListener zzatq;
        public ContentAdListener zzatp;
    }

    /** Told of a loaded app install ad, across a process. */
    public interface AppInstallAdListener {
        void zza(zznu ad) throws RemoteException;
    }

    /** Told of a loaded content ad, across a process. */
    public interface ContentAdListener {
        void zza(zzns ad) throws RemoteException;
    }
}

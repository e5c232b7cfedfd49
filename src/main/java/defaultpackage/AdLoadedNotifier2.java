package defaultpackage;

import android.os.RemoteException;

import com.google.android.gms.internal.zzaiw;
import com.google.android.gms.internal.zzvc;

public final class AdLoadedNotifier2 implements Runnable {
    private zzvc listener;

    public AdLoadedNotifier2(zzvc owner) {
        this.listener = owner;
    }

    @Override
    public final void run() {
        // A RemoteException from the listener is logged, not rethrown, so the posting thread keeps
        // running.
        try {
            zzvc.zza(this.listener).onAdLoaded();
        } catch (RemoteException e) {
            zzaiw.zzc("Could not call onAdLoaded.", e);
        }
    }
}

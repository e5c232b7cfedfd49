/*
 * Calls onAdClicked on the object zzvc.zza returns for the listener; a RemoteException is logged
 * through zzaiw.zzc instead of propagating out of run.
 */
package defaultpackage;

import android.os.RemoteException;

import com.google.android.gms.internal.zzaiw;
import com.google.android.gms.internal.zzvc;

public final class ClickNotifyRunnable implements Runnable {
    private zzvc listener;

    public ClickNotifyRunnable(zzvc listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            zzvc.zza(this.listener).onAdClicked();
        } catch (RemoteException e) {
            zzaiw.zzc("Could not call onAdClicked.", e);
        }
    }
}

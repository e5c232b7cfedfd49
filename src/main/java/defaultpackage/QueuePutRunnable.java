/*
 * Puts the request onto the queue that zzd.zza returns for the given zzd; an InterruptedException
 * ends the run without adding it or rethrowing.
 */
package defaultpackage;

import com.google.android.gms.internal.zzd;
import com.google.android.gms.internal.zzp;

public final class QueuePutRunnable implements Runnable {
    private zzd queue;
    private zzp request;

    public QueuePutRunnable(zzd queue, zzp request) {
        this.queue = queue;
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            zzd.zza(this.queue).put(this.request);
        } catch (InterruptedException e) {
        }
    }
}

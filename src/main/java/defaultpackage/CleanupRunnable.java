/*
 * When run, calls zzkc then zzkb on whatever zznu.zzb returns for the target, if it is not null,
 * then passes the target and null to zznu.zza.
 */
package defaultpackage;

import com.google.android.gms.internal.zznu;

public final class CleanupRunnable implements Runnable {
    private zznu target;

    public CleanupRunnable(zznu targetResource) {
        this.target = targetResource;
    }

    @Override
    public final void run() {
        if (zznu.zzb(this.target) != null) {
            zznu.zzb(this.target).zzkc();
            zznu.zzb(this.target).zzkb();
        }
        zznu.zza(this.target, null);
    }
}

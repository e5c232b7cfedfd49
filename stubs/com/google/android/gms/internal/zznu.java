package com.google.android.gms.internal;

/**
 * Stands in for Play services' com.google.android.gms.internal.zznu (served by no registry here): a
 * native app install ad. AdLoadedNotifier hands it to its listener; CleanupRunnable reads its
 * attached part through zzb(zznu), calls zzkc() and zzkb() on it and clears it through zza(zznu, ..).
 * The nested Attached stands in for that part's type, whose name is not known.
 */
public class zznu implements zzoc {
    private Attached attached;

    public static Attached zzb(zznu ad) {
        return ad.attached;
    }

    public static void zza(zznu ad, Attached attached) {
        ad.attached = attached;
    }

    /** The part of the ad that CleanupRunnable releases. */
    public interface Attached {
        void zzkc();

        void zzkb();
    }
}

package com.google.android.gms.internal;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzic (served by no registry here):
 * something that sets up a zzil, as AdRequestConfigurator and ConfigApplier implement it.
 */
public interface zzic {
    void zza(zzil config);
}

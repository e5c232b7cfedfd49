package com.google.android.gms.internal;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzcjd (served by no registry here):
 * a component whose work ComponentAction runs through the static zzc(zzcjd). That work is not
 * known, so it does nothing here.
 */
public class zzcjd {
    public static void zzc(zzcjd component) {
    }
}

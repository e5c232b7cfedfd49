package com.google.android.gms.internal;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzafj (served by no registry here):
 * a logger of the ads SDK, which AdLoadedNotifier calls as zzaiw is called; it takes zzaiw's zzc.
 */
public class zzafj extends zzaiw {
}

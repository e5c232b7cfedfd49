package com.google.android.gms.internal;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzns (served by no registry here): a
 * native content ad, which AdLoadedNotifier hands to its listener. No member is called.
 */
public class zzns implements zzoc {
}

package com.google.android.gms.internal;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzchj (served by no registry here):
 * the owner an AbstractAction is made for (ComponentAction passes it on). No member is called.
 */
public class zzchj {
}

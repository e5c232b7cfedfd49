package com.google.android.gms.internal;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzzb (served by no registry here):
 * a marker annotation the ads SDK puts on its classes. It has no members.
 */
public @interface zzzb {
}

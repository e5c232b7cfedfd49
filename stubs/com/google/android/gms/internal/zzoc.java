package com.google.android.gms.internal;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzoc (served by no registry here): a
 * loaded native ad, an app install ad (zznu) or a content ad (zzns). No member is called.
 */
public interface zzoc {
}

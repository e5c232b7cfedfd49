package com.google.android.gms.internal;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzbet (served by no registry here):
 * the API whose call ServiceRequest is. No member is called.
 */
public class zzbet {
}

package com.google.android.gms.internal;

import android.util.Log;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzaiw (served by no registry here):
 * the ads SDK's logger. Only zzc, which logs an error and its cause.
 */
public class zzaiw {
    public static void zzc(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}

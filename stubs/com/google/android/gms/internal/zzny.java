package com.google.android.gms.internal;

import android.view.MotionEvent;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzny (served by no registry here):
 * told of a native ad's touches (zzc) and clicks (zzjv), as TouchForwarder implements it.
 */
public interface zzny {
    void zzc(MotionEvent motionEvent);

    void zzjv();
}

package com.google.android.gms.internal;

import android.view.View;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzoo (served by no registry here):
 * the touch and click listener of a native ad's view, which TouchForwarder calls.
 */
public interface zzoo extends View.OnTouchListener, View.OnClickListener {
}

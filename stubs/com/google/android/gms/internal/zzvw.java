package com.google.android.gms.internal;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzvw (served by no registry here):
 * an ad's view, which ClickForwarder tells of a click through zzl(true).
 */
public interface zzvw {
    void zzl(boolean clicked);
}

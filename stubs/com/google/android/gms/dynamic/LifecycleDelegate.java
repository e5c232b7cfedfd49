package com.google.android.gms.dynamic;

/**
 * Stands in for Play services' com.google.android.gms.dynamic.LifecycleDelegate (served by no
 * registry here): the delegate a dynamically loaded fragment or view hands its lifecycle to.
 * No member is called.
 */
public interface LifecycleDelegate {
}

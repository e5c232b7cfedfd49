package com.google.android.gms.common.internal;

/**
 * Stands in for Play services' com.google.android.gms.common.internal.zzr (served by no registry
 * here): the settings an API's client is built with. No member is called.
 */
public final class zzr {
}

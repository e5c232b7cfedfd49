package com.google.android.gms.common.api.internal;

/**
 * Stands in for Play services' com.google.android.gms.common.api.internal.zzbd (served by no
 * registry here): the owner of a pending call, which ConnectionFailureHandler is made for. No
 * member is called.
 */
public class zzbd {
}

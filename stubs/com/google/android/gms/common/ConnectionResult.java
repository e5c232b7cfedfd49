package com.google.android.gms.common;

/**
 * Stands in for Play services' com.google.android.gms.common.ConnectionResult (served by no
 * registry here): the outcome of connecting to Google Play services. No member is called.
 */
public final class ConnectionResult {
}

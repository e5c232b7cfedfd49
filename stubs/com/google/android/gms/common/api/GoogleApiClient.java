package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stands in for Play services' com.google.android.gms.common.api.GoogleApiClient (served by no
 * registry here): the connection to Google Play services. Only the two listener types
 * ConnectionClientFactory passes on and ConnectionFailureHandler implements.
 */
public abstract class GoogleApiClient {
    /** Told when the connection is made or lost. No member is called. */
    public interface ConnectionCallbacks {
    }

    /** Told when the connection fails. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }
}

package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.zzr;

/**
 * Stands in for Play services' com.google.android.gms.common.api.Api (served by no registry here):
 * a Google API, described by the factory of its clients. Only the nested types the app's pieces
 * use: zza, the factory (ConnectionClientFactory); zze, the client it builds; zzb, the client as
 * an ApiCall runs against it (ServiceRequest).
 */
public final class Api {
    /** Builds an API's client. */
    public abstract static class zza {
        public abstract zze zza(Context context, Looper looper, zzr settings, Object options,
                GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
    }

    /** A client an API call runs against. */
    public interface zzb {
    }

    /** A client an API's factory builds. */
    public interface zze extends zzb {
    }
}

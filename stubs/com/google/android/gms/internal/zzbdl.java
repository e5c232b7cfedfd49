package com.google.android.gms.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzr;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzbdl (served by no registry here):
 * an API's client, which ConnectionClientFactory builds. Only its constructor; there is no service
 * to connect to.
 */
public class zzbdl implements Api.zze {
    public zzbdl(Context context, Looper looper, zzr settings,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
    }
}

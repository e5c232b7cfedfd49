package com.google.android.gms.internal;

import android.os.IInterface;

import com.google.android.gms.common.api.Api;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzbey (served by no registry here):
 * the client ServiceRequest runs against. Only zzakc(), its connected service.
 */
public interface zzbey extends Api.zze {
    IInterface zzakc();
}

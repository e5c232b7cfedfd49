package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

/**
 * Stands in for Play services' com.google.android.gms.common.api.internal.zzdc (served by no
 * registry here): a pending result, which ConnectionFailureHandler sets to a failure status.
 */
public interface zzdc {
    void setResult(Status result);
}

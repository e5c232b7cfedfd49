package com.google.android.gms.internal;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzd (served by no registry here): a
 * dispatcher of the SDK's request queue. Only its queue of requests, which zza(zzd) gives.
 */
public class zzd {
    private final BlockingQueue<zzp> queue = new LinkedBlockingQueue<>();

    public static BlockingQueue<zzp> zza(zzd dispatcher) {
        return dispatcher.queue;
    }
}

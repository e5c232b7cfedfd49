package com.google.android.gms.internal;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzp (served by no registry here): a
 * network request of the SDK's request queue, which QueuePutRunnable queues. No member is called.
 */
public class zzp {
}

package com.google.android.gms.tasks;

/**
 * Stands in for Play services' com.google.android.gms.tasks.Task (served by no registry here): an
 * asynchronous piece of work and its result. Only the result, which TaskResultRunnable hands on.
 */
public abstract class Task<TResult> {
    public abstract TResult getResult();
}

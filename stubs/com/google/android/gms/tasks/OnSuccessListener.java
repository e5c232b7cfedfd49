package com.google.android.gms.tasks;

/**
 * Stands in for Play services' com.google.android.gms.tasks.OnSuccessListener (served by no
 * registry here): told the result of a task that succeeded.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}

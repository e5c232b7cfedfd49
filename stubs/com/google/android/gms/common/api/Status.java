package com.google.android.gms.common.api;

/**
 * Stands in for Play services' com.google.android.gms.common.api.Status (served by no registry
 * here): the status of an API call, made from its status code. No member is read.
 */
public final class Status {
    public Status(int statusCode) {
    }
}

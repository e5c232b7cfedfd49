package com.google.android.gms.ads.internal.gmsg;

/**
 * Stands in for Play services' com.google.android.gms.ads.internal.gmsg.zzt (served by no registry
 * here): a handler of the ads SDK's messages, which AdHandlerHolder holds. No member is called.
 */
public interface zzt {
}

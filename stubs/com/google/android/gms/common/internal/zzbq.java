package com.google.android.gms.common.internal;

/**
 * Stands in for Play services' com.google.android.gms.common.internal.zzbq (served by no registry
 * here): argument checks. Only the two TimedEntry makes: a string that must not be empty, a
 * reference that must not be null.
 */
public final class zzbq {
    public static String zzgi(String string) {
        if (string == null || string.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }

    public static <T> T checkNotNull(T reference) {
        return java.util.Objects.requireNonNull(reference, "null reference");
    }
}

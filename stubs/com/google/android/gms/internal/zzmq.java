package com.google.android.gms.internal;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzmq (served by no registry here):
 * the ads SDK's table of flags. Only zzbpy, which ExpiringState reads as a cooldown's length in
 * milliseconds; with no flag service its default, 0, is the value. The nested Flag stands in for
 * the flags' type, whose name is not known.
 */
public final class zzmq {
    public static final Flag<Long> zzbpy = new Flag<>(0L);

    /** A flag and its default value. */
    public static final class Flag<T> {
        public final T defaultValue;

        Flag(T defaultValue) {
            this.defaultValue = defaultValue;
        }
    }
}

package com.google.android.gms.ads.internal;

import com.google.android.gms.internal.zzmq;

/**
 * Stands in for Play services' com.google.android.gms.ads.internal.zzbs (served by no registry
 * here): the ads SDK's registry of services. Only the two ExpiringState uses: the clock (zzei())
 * and the flag values (zzep().zzd(flag)), which are the flags' defaults. The nested types stand in
 * for theirs, whose names are not known.
 */
public final class zzbs {
    private static final Clock CLOCK = System::currentTimeMillis;
    private static final Flags FLAGS = new Flags();

    public static Clock zzei() {
        return CLOCK;
    }

    public static Flags zzep() {
        return FLAGS;
    }

    /** The wall clock. */
    public interface Clock {
        long currentTimeMillis();
    }

    /** The flags' values. */
    public static final class Flags {
        public <T> T zzd(zzmq.Flag<T> flag) {
            return flag.defaultValue;
        }
    }
}

package com.google.android.gms.internal;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzil (served by no registry here):
 * an ad request's settings. Only the part AdRequestConfigurator and ConfigApplier set: zzbbp's int
 * zzbbk (the nested class stands in for zzbbp's type, whose name is not known).
 */
public class zzil {
    public final Settings zzbbp = new Settings();

    /** The part of the settings that holds zzbbk. */
    public static class Settings {
        public int zzbbk;
    }
}

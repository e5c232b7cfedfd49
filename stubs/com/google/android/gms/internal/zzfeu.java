package com.google.android.gms.internal;

/**
 * Stands in for Play services' com.google.android.gms.internal.zzfeu (served by no registry here):
 * an enum compiled to int constants (1 to 8) and a method giving them all, which EnumIndexTable
 * maps to its own indexes.
 */
public final class zzfeu {
    public static final int zzpcq = 1;
    public static final int zzpcr = 2;
    public static final int zzpcs = 3;
    public static final int zzpct = 4;
    public static final int zzpcu = 5;
    public static final int zzpcv = 6;
    public static final int zzpcw = 7;
    public static final int zzpcx = 8;

    public static int[] values$50KLMJ33DTMIUPRFDTJMOP9FE1P6UT3FC9QMCBQ7CLN6ASJ1EHIM8JB5EDPM2PR59HKN8P949LIN8Q3FCHA6UIBEEPNMMP9R0() {
        return new int[] {zzpcq, zzpcr, zzpcs, zzpct, zzpcu, zzpcv, zzpcw, zzpcx};
    }
}

/*
 * Fills a lookup array sized by the number of zzfeu values in a static initializer. Each constant,
 * minus one, is a slot that holds a branch number from 1 to 8. Every store has its own try, so a
 * constant missing at runtime skips only its own entry, and slots never filled stay 0.
 */
package defaultpackage;

import com.google.android.gms.internal.zzfeu;

// Maps each zzfeu constant to the branch index used when switching on it.
public final class SwitchIndexTable {
    public static final int[] INDICES = new int[zzfeu.values$50KLMJ33DTMIUPRFDTJMOP9FE1P6UT3FC9QMCBQ7CLN6ASJ1EHIM8JB5EDPM2PR59HKN8P949LIN8Q3FCHA6UIBEEPNMMP9R0().length];

    static {
        try {
            INDICES[zzfeu.zzpcu - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            INDICES[zzfeu.zzpcq - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            INDICES[zzfeu.zzpct - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            INDICES[zzfeu.zzpcv - 1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            INDICES[zzfeu.zzpcr - 1] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            INDICES[zzfeu.zzpcs - 1] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            INDICES[zzfeu.zzpcw - 1] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            INDICES[zzfeu.zzpcx - 1] = 8;
        } catch (NoSuchFieldError e) {}
    }
}

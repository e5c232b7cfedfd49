/*
 * Builds a table, sized by the number of zzfeu values, that maps each zzfeu constant to a case
 * number from 1 to 8, ready for a switch. The constants are used minus one as indices. Each
 * assignment has its own try, so a constant missing at runtime leaves its slot at 0 while the
 * others are still filled.
 */
package defaultpackage;

import com.google.android.gms.internal.zzfeu;

/**
 * Maps the int constants of {@link zzfeu} to case indices.
 */
public final class InternalTypeSwitchMap {
    public static final int[] INDEX = new int[zzfeu.values$50KLMJ33DTMIUPRFDTJMOP9FE1P6UT3FC9QMCBQ7CLN6ASJ1EHIM8JB5EDPM2PR59HKN8P949LIN8Q3FCHA6UIBEEPNMMP9R0().length];

    static {
        try {
            INDEX[zzfeu.zzpcu - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            INDEX[zzfeu.zzpcq - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            INDEX[zzfeu.zzpct - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            INDEX[zzfeu.zzpcv - 1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            INDEX[zzfeu.zzpcr - 1] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            INDEX[zzfeu.zzpcs - 1] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            INDEX[zzfeu.zzpcw - 1] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            INDEX[zzfeu.zzpcx - 1] = 8;
        } catch (NoSuchFieldError e) {}
    }
}

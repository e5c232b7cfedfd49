/*
 * Builds a table that maps each zzfeu constant to a switch case number from 1 to 8, so code can
 * branch on these constants. For example, a constant whose value is 3 has its case number stored
 * in MAPPING[2].
 */
package defaultpackage;

import com.google.android.gms.internal.zzfeu;

public final class EnumSwitchMap {
    // Indexed by (constant value - 1); holds the switch case number for each constant.
    public static final int[] MAPPING = new int[zzfeu.values$50KLMJ33DTMIUPRFDTJMOP9FE1P6UT3FC9QMCBQ7CLN6ASJ1EHIM8JB5EDPM2PR59HKN8P949LIN8Q3FCHA6UIBEEPNMMP9R0().length];

    static {
        // Each assignment has its own try block. If a constant is absent at run time, only its
        // slot stays at the default 0, and the other slots are still filled.
        try {
            MAPPING[zzfeu.zzpcu - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            MAPPING[zzfeu.zzpcq - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            MAPPING[zzfeu.zzpct - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            MAPPING[zzfeu.zzpcv - 1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            MAPPING[zzfeu.zzpcr - 1] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            MAPPING[zzfeu.zzpcs - 1] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            MAPPING[zzfeu.zzpcw - 1] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            MAPPING[zzfeu.zzpcx - 1] = 8;
        } catch (NoSuchFieldError e) {}
    }
}

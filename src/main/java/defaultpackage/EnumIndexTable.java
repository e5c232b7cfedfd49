/*
 * Builds a lookup table when the class loads. The table maps each one-based int constant of zzfeu
 * to a case number from 1 to 8. The slot index is the constant minus one. Each assignment sits in
 * its own try, so a NoSuchFieldError for one constant leaves only that slot at 0 while the others
 * still load.
 */
package defaultpackage;

import com.google.android.gms.internal.zzfeu;

public final class EnumIndexTable {
    /**
     * Sized by the length of the array that zzfeu's values method returns; slots that are never
     * assigned keep 0.
     */
    public static final int[] ordinalMap = new int[zzfeu.values$50KLMJ33DTMIUPRFDTJMOP9FE1P6UT3FC9QMCBQ7CLN6ASJ1EHIM8JB5EDPM2PR59HKN8P949LIN8Q3FCHA6UIBEEPNMMP9R0().length];

    static {
        try {
            // For example, if zzpcu equals 3, then slot 2 holds 1.
            ordinalMap[zzfeu.zzpcu - 1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinalMap[zzfeu.zzpcq - 1] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            ordinalMap[zzfeu.zzpct - 1] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            ordinalMap[zzfeu.zzpcv - 1] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            ordinalMap[zzfeu.zzpcr - 1] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            ordinalMap[zzfeu.zzpcs - 1] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            ordinalMap[zzfeu.zzpcw - 1] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            ordinalMap[zzfeu.zzpcx - 1] = 8;
        } catch (NoSuchFieldError unused8) {
        }
    }
}

/*
 * Mutable holder with one public field of type zzt, initially null.
 */
package defaultpackage;

import com.google.android.gms.ads.internal.gmsg.zzt;

public final class AdHandlerHolder {
    public zzt handler;
}

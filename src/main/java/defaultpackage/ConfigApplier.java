/*
 * Stateless singleton zzic: when handed a zzil, it sets that target's zzbbp.zzbbk field to 7.
 */
package defaultpackage;

import com.google.android.gms.internal.zzic;
import com.google.android.gms.internal.zzil;

public final class ConfigApplier implements zzic {
    public static final zzic INSTANCE = new ConfigApplier();

    private ConfigApplier() {
    }

    @Override
    public final void zza(zzil target) {
        target.zzbbp.zzbbk = 7;
    }
}

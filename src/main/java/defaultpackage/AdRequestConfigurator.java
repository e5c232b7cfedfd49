package defaultpackage;

import com.google.android.gms.internal.zzic;
import com.google.android.gms.internal.zzil;

public final class AdRequestConfigurator implements zzic {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final zzic INSTANCE = new AdRequestConfigurator();

    private AdRequestConfigurator() {}

    @Override
    public final void zza(zzil config) {
        config.zzbbp.zzbbk = 3;
    }
}

package defaultpackage;

import android.content.Context;

/**
 * Stands in for the cross-promotion network's SDK runtime (not in the first commit; the network is
 * not rebuilt): the context the SDK was started with; it is not started here, so there is none.
 */
public class SdkRuntime {
    private static final SdkRuntime INSTANCE = new SdkRuntime();

    public static SdkRuntime getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return null;
    }
}

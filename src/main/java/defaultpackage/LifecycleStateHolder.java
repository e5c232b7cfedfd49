/*
 * Lets a caller attach a LifecycleDelegate and read back an integer state.
 */
package defaultpackage;

import com.google.android.gms.dynamic.LifecycleDelegate;

public interface LifecycleStateHolder {
    void setDelegate(LifecycleDelegate delegate);

    int getState();
}

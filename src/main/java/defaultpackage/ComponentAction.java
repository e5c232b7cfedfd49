/*
 * Action bound to a zzcjd given at construction; execute passes it to the static zzcjd.zzc, while
 * the parent goes to AbstractAction.
 */
package defaultpackage;

import com.google.android.gms.internal.zzchj;
import com.google.android.gms.internal.zzcjd;

public final class ComponentAction extends AbstractAction {

    private zzcjd component;

    public ComponentAction(zzcjd component, zzchj parent) {
        super(parent);
        this.component = component;
    }

    @Override
    public final void execute() {
        zzcjd.zzc(this.component);
    }

}

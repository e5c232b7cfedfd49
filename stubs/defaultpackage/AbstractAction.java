package defaultpackage;

import com.google.android.gms.internal.zzchj;

/**
 * Stands in for Play services' action base (served by no registry here; its name and package were
 * lost, ComponentAction names it AbstractAction): an action made for a zzchj that does its work in
 * execute(). Nothing here runs it.
 */
public abstract class AbstractAction {
    public AbstractAction(zzchj owner) {
    }

    public abstract void execute();
}

package defaultpackage;

/**
 * Stands in for Play services' background task of the ads SDK (served by no registry here; its
 * name and package were lost, SettingsResetTask names it WorkerTask): the work a subclass does in
 * zzdg(). Nothing here runs it.
 */
public abstract class WorkerTask {
    public abstract void zzdg();
}

package defaultpackage;

/** Posted on the event bus when the DownloadManager is done with a pack, installed or not. */
public class DownloadFinishEvent {
    private final String packageName;

    public DownloadFinishEvent(String packageName) {
        this.packageName = packageName;
    }

    /** Takes the finish: whether the pack is installed now. */
    public boolean handle() {
        return AppInstallChecker.getInstance().isInstalled(packageName);
    }
}

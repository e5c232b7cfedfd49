package defaultpackage;

/**
 * Posted on the event bus about a template or filter pack: state 1 its install state changed,
 * 2 open it, 3 show its lock state again.
 */
public class DownloadEvent {
    public int state;
    public String pkgName;

    public DownloadEvent(int state, String pkgName) {
        this.state = state;
        this.pkgName = pkgName;
    }
}

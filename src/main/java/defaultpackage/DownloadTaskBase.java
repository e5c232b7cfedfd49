package defaultpackage;

/**
 * Follows the DownloadManager's file download of one URL to one file (DownloadManager.addTask);
 * called on the main thread.
 */
public abstract class DownloadTaskBase {
    private final DownloadInfo info;
    private volatile boolean cancelled;

    public DownloadTaskBase(String url, String filePath) {
        info = new DownloadInfo(url, filePath);
    }

    public DownloadInfo getInfo() {
        return info;
    }

    /** The download went on: progress (0..99) of total (100). */
    public abstract void onProgress(DownloadInfo info, int progress, int total);

    /** The file is complete at info.getFilePath(). */
    public abstract void onFinished(DownloadInfo info);

    boolean isCancelled() {
        return cancelled;
    }

    void cancel() {
        cancelled = true;
    }
}

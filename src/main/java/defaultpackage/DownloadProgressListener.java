package defaultpackage;

/** Follows the downloads of the DownloadManager; called on the download thread. */
public interface DownloadProgressListener {
    /** The package (a background: its name) this listener follows. */
    String getPackageName();

    /** The package's download went on: 0..99 while the pack arrives, 100 once it is installed. */
    void onProgress(String pkgName, int progress);

    /** The package's download or install failed. */
    void onFailed(String pkgName);
}

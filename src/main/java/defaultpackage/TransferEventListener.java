/*
 * Download lifecycle callbacks on a DownloadInfo. Subclasses must implement complete, progress and
 * retry, while begin and failure default to doing nothing.
 */
package defaultpackage;

public abstract class TransferEventListener extends TransferBase {
    protected abstract void onComplete(DownloadInfo info, long fileSize, long durationMs);
    protected void onBegin(DownloadInfo info, String tag, boolean isResume, long speedInit, long speedAvg) {}
    protected abstract void onProgress(DownloadInfo info, long progress, long remaining);
    protected void onFailure(DownloadInfo info, Throwable error, int retryCount, long elapsedMs) {}
    protected abstract void onRetry(DownloadInfo info, long retryDelayMs, long totalRetries);
}

package defaultpackage;

/** A file download of the DownloadManager: the URL and the file it is written to. */
public class DownloadInfo {
    private final String url;
    private final String filePath;

    public DownloadInfo(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }
}

package defaultpackage;

import java.io.File;
import java.io.IOException;

/** Downloads the image the web image search chose, on the calling (background) thread. */
public class ImageDownloader {
    private static final ImageDownloader INSTANCE = new ImageDownloader();

    public static ImageDownloader getInstance() {
        return INSTANCE;
    }

    /** Writes the image at url to path; false (and no file) when it can't be had. */
    public boolean download(String url, String path) {
        File part = new File(path + ".part");
        try {
            DownloadManager.getInstance().fetch(url, part, null);
            return part.renameTo(new File(path));
        } catch (IOException e) {
            part.delete();
            return false;
        }
    }
}

package defaultpackage;

import android.media.MediaScannerConnection;

/** File helpers. */
public class FileUtils {
    /** Hands the file to the media scanner so galleries see it. */
    public static void scan(String path) {
        MediaScannerConnection.scanFile(AppContext.getContext(), new String[]{path}, null, null);
    }
}

package defaultpackage;

import android.media.MediaScannerConnection;

import java.io.File;

/** File helpers. */
public class FileUtils {
    /** The start of the names of the pictures the app saves. */
    public static final String FILE_NAME_PREFIX = "IMG_";

    /** Hands the file to the media scanner so galleries see it. */
    public static void scan(String path) {
        MediaScannerConnection.scanFile(AppContext.getContext(), new String[]{path}, null, null);
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}

package defaultpackage;

import android.media.MediaScannerConnection;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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

    /** The path of a file of this name in the app's cache folder. */
    public static String getCachePath(String name) {
        return new File(AppContext.getContext().getCacheDir(), name).getAbsolutePath();
    }

    /** Copies the file's bytes to target, replacing it. */
    public static void copyFile(File source, File target) throws IOException {
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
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

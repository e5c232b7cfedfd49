package defaultpackage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/** Checks on file paths, and the app's temporary folders (deleting and copying files: FileUtils). */
public class FilePathChecker {
    /** Whether the path names an existing file (false for no path). */
    public static boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** The path of the cache's folder of this name, made if missing. */
    public static String createTempPath(Context context, String name) {
        File folder = new File(context.getCacheDir(), name);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}

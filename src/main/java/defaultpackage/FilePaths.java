package defaultpackage;

import java.io.File;

/** Where store packs are installed: a folder under the app's files dir. */
public class FilePaths {
    public static final String ROOT_DIR = new File(AppContext.getContext().getFilesDir(), "store").getAbsolutePath();

    /** The path of name inside dir. */
    public static String resolve(String dir, String name) {
        return new File(dir, name).getAbsolutePath();
    }
}

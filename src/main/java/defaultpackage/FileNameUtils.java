package defaultpackage;

/** File name helpers. */
public class FileNameUtils {
    /** The last segment of a path or URL. */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}

package defaultpackage;

import java.io.File;

/**
 * Picture paths: whether a picture is in the app's own folder, and the "photo only" mark in a saved
 * picture's name (such a picture is edited again as a photo only, without a watermark).
 */
public class PathUtils {
    private static final String PHOTO_ONLY_MARK = "_photo";

    /** The picture is in the folder the app saves to. */
    public static boolean isGalleryPath(String path) {
        return path != null && path.startsWith(FileStorage.getSaveDirectory() + File.separator);
    }

    /** The picture's name carries the photo-only mark. */
    public static boolean isPhotoOnly(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return (dot < 0 ? name : name.substring(0, dot)).endsWith(PHOTO_ONLY_MARK);
    }

    /** The file name with the photo-only mark before its extension. */
    public static String toPhotoOnlyName(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name + PHOTO_ONLY_MARK : name.substring(0, dot) + PHOTO_ONLY_MARK + name.substring(dot);
    }
}

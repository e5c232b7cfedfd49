package defaultpackage;

import android.graphics.Path;
import android.graphics.PathMeasure;

import java.io.File;

/**
 * Picture paths: whether a picture is in the app's own folder, and the "photo only" mark in a saved
 * picture's name (such a picture is edited again as a photo only, without a watermark). Also a drawn
 * path cut to a Lottie trim path.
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

    /** Keeps the part of the path the trim gives: start to end (percent of its length), moved round by offset (degrees). */
    public static void applyTrimPath(Path path, TrimPathContent trimPath) {
        if (trimPath == null) {
            return;
        }
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        float start = trimPath.getStart().getValue() / 100f;
        float end = trimPath.getEnd().getValue() / 100f;
        if (length == 0 || Math.abs(end - start) >= 1f) {
            return;
        }
        float offset = trimPath.getOffset().getValue() / 360f;
        float from = (Math.min(start, end) + offset) * length;
        float to = (Math.max(start, end) + offset) * length;
        float turns = (float) Math.floor(from / length) * length;
        from -= turns;
        to -= turns;
        Path trimmed = new Path();
        measure.getSegment(from, Math.min(to, length), trimmed, true);
        if (to > length) {
            measure.getSegment(0, to - length, trimmed, true);
        }
        path.set(trimmed);
    }
}

package defaultpackage;

/**
 * The media types of the gallery's pictures: a picture, a JPEG, a GIF or a
 * video, and the type of a file from its MIME type.
 */
public class MediaTypeUtil {

    /** A still picture of another format than JPEG (PNG, WebP...). */
    public static final int IMAGE = 0;

    /** A still picture far taller than wide (3 times or more), shown in tiles. */
    public static final int LONG_IMAGE = 1;

    /** An animated GIF. */
    public static final int GIF = 2;

    /** A JPEG picture (the kind the editors and the camera save). */
    public static final int JPEG = 3;

    /** A video (the callers save and share videos as type 4). */
    public static final int VIDEO = 4;

    /** A text shown as media (MediaView shows it in a TextView). */
    public static final int TEXT = 5;

    public static boolean isVideo(int type) {
        return type == VIDEO;
    }

    /** A picture of any kind: a still one or a GIF. */
    public static boolean isImage(int type) {
        return type == IMAGE || type == LONG_IMAGE || type == GIF || type == JPEG;
    }

    public static boolean isLongImage(int type) {
        return type == LONG_IMAGE;
    }

    public static boolean isText(int type) {
        return type == TEXT;
    }

    /** A moving picture: a GIF or a video. */
    public static boolean isAnimated(int type) {
        return type == GIF || type == VIDEO;
    }

    public static boolean isGif(int type) {
        return type == GIF;
    }

    /** The type of a file of this MIME type. */
    public static int fromMimeType(String mimeType) {
        if (mimeType == null) {
            return IMAGE;
        }
        if (mimeType.startsWith("video/")) {
            return VIDEO;
        }
        if (mimeType.equals("image/gif")) {
            return GIF;
        }
        if (mimeType.equals("image/jpeg")) {
            return JPEG;
        }
        return IMAGE;
    }

    /** The MIME type of a media file, from its extension. */
    public static String mimeTypeOf(String path) {
        String name = path.toLowerCase();
        if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (name.endsWith(".gif")) {
            return "image/gif";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".webp")) {
            return "image/webp";
        }
        return "image/jpeg";
    }
}

package defaultpackage;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Where the app's pictures go: the app's folder under Pictures, the temp
 * folder, new output files, and adding a saved file to MediaStore.
 */
public class FileStorage {

    /** The app's folder under the device's Pictures folder. */
    private static final String ALBUM_NAME = "PhotoEditorPro";

    /** Told when a saved file is in MediaStore: its path, its uri and its media type (MediaTypeUtil). */
    public interface MediaScanCallback {
        void onScanCompleted(String path, Uri uri, int type);
    }

    /** The folder the app saves its pictures in. */
    public static String getSaveDirectory() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_NAME)
                .getAbsolutePath();
    }

    /** The folder of the app's temporary files. */
    public static String getTempDir() {
        return new File(AppContext.getContext().getCacheDir(), "temp").getAbsolutePath();
    }

    /** Deletes the files in the temp folder. */
    public static void clearTempFiles() {
        File[] files = new File(getTempDir()).listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtils.deleteFile(file.getAbsolutePath());
            }
        }
    }

    /**
     * A new, not yet existing file of the given kind (MediaTypeUtil.JPEG: a picture; 4: a GIF made from a
     * video) in the save folder, or in the temp folder when temp.
     */
    public static File createOutputFile(Context context, int kind, boolean temp) {
        if (kind != MediaTypeUtil.JPEG && kind != 4) {
            throw new IllegalArgumentException("No output files of kind " + kind);
        }
        File dir = new File(temp ? getTempDir() : getSaveDirectory());
        dir.mkdirs();
        String name = (kind == 4 ? "GIF_" : FileUtils.FILE_NAME_PREFIX) + BitmapInfoProvider.formatTimestamp(System.currentTimeMillis());
        String extension = kind == 4 ? ".gif" : ".jpg";
        File file = new File(dir, name + extension);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "_" + i + extension);
        }
        return file;
    }

    /** Whether the file at path is a video the app plays and exports itself (an MP4 that is there). */
    public static boolean isVideoFile(String path) {
        return path != null && MediaTypeUtil.isVideo(MediaTypeUtil.fromMimeType(MediaTypeUtil.mimeTypeOf(path)))
                && new File(path).isFile();
    }

    /**
     * Moves the file into the save folder under a name with the extension of its MIME type (null: kept);
     * gives where it is now (the file itself when it can't be moved).
     */
    public static File moveToGallery(Context context, File file, String mimeType) {
        String name = file.getName();
        String extension = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (extension != null && name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.')) + "." + extension;
        }
        File dir = new File(getSaveDirectory());
        dir.mkdirs();
        File moved = new File(dir, name);
        return moved.equals(file) || file.renameTo(moved) ? moved : file;
    }

    /**
     * Adds the media file at path to MediaStore (its name, MIME type, date taken in ms, place, orientation,
     * size in bytes and pixel size); gives its content uri, or null when the insert failed.
     */
    public static Uri insertMediaStore(Context context, String name, String mimeType, long dateTaken, Location location,
                                       int orientation, int size, String path, int width, int height) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateTaken / 1000);
        values.put(MediaStore.MediaColumns.ORIENTATION, orientation);
        values.put(MediaStore.MediaColumns.SIZE, size);
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
        }
        Uri table = MediaTypeUtil.isVideo(MediaTypeUtil.fromMimeType(mimeType))
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return context.getContentResolver().insert(table, values);
    }

    /** Whether the device's shared storage, where the save folder is, can be written. */
    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether the shared storage has no room for another picture (under a megabyte free). */
    public static boolean isStorageFull() {
        return Environment.getExternalStorageDirectory().getUsableSpace() < 1024 * 1024;
    }

    /** The file at path is there and not empty. */
    public static boolean isAvailable(String path) {
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /**
     * Adds file to MediaStore (mimeType may be null: taken from the name) and
     * calls back on the main thread with its content uri (null if the insert failed).
     */
    public static void scanFile(Context context, File file, String mimeType, final MediaScanCallback callback) {
        final String path = file.getAbsolutePath();
        String mime = mimeType != null ? mimeType : MediaTypeUtil.mimeTypeOf(path);
        final int type = MediaTypeUtil.fromMimeType(mime);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
        Uri table;
        if (MediaTypeUtil.isVideo(type)) {
            table = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            values.put(MediaStore.MediaColumns.WIDTH, options.outWidth);
            values.put(MediaStore.MediaColumns.HEIGHT, options.outHeight);
        }
        final Uri uri = context.getContentResolver().insert(table, values);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onScanCompleted(path, uri, type);
            }
        });
    }
}

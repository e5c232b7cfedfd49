package defaultpackage;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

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
     * A new, not yet existing file of the given kind (MediaTypeUtil.JPEG) in the
     * save folder, or in the temp folder when temp.
     */
    public static File createOutputFile(Context context, int kind, boolean temp) {
        if (kind != MediaTypeUtil.JPEG) {
            throw new IllegalArgumentException("No output files of kind " + kind);
        }
        File dir = new File(temp ? getTempDir() : getSaveDirectory());
        dir.mkdirs();
        String name = FileUtils.FILE_NAME_PREFIX + BitmapInfoProvider.formatTimestamp(System.currentTimeMillis());
        File file = new File(dir, name + ".jpg");
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "_" + i + ".jpg");
        }
        return file;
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

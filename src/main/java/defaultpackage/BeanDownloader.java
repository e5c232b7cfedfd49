package defaultpackage;

import android.graphics.BitmapFactory;

import com.zaldavex.photoeditorpro.model.BitmapBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Brings a chosen picture that is not a file of the device (only its uri) into the app's cache: its
 * path, size and time are then filled in. On the calling (background) thread.
 */
public class BeanDownloader {
    /** Copies the picture at the bean's uri to a cache file; the bean keeps its size 0 when that fails. */
    public static void download(BitmapBean bean) {
        File file = new File(FileUtils.getCachePath(CacheKeyUtils.getKey(String.valueOf(bean.uri))));
        try (InputStream in = AppContext.getContext().getContentResolver().openInputStream(bean.uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        bean.path = file.getAbsolutePath();
        bean.width = Math.max(0, options.outWidth);
        bean.height = Math.max(0, options.outHeight);
        bean.timestamp = file.lastModified();
    }

    /** Downloads the picture when its file is not there. */
    public static void downloadIfMissing(BitmapBean bean) {
        if (!FilePathChecker.isValidPath(bean.path)) {
            download(bean);
        }
    }
}

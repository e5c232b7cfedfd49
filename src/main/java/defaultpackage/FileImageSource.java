package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/** A magazine page held as a picture file of a template pack. */
public class FileImageSource {
    private final String path;
    private final int width;
    private final int height;

    /** Fails when the file is not a picture. */
    public FileImageSource(String path) throws IOException {
        this.path = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + path);
        }
        width = options.outWidth;
        height = options.outHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return BitmapFactory.decodeFile(path);
    }
}

package defaultpackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps bitmaps by key (e.g. the blurred preview of a URL) in memory and as PNG files in the app's
 * cache folder, so a screen can show them again without making them again.
 */
public class BitmapCache {
    private final LruCache<String, Bitmap> memory =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
    private final File dir;

    public BitmapCache(Context context) {
        dir = new File(context.getCacheDir(), "bitmap_cache");
    }

    /** The bitmap kept under the key, from memory or else from disk; null if none. */
    public Bitmap get(String key) {
        Bitmap bitmap = memory.get(key);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(fileOf(key).getPath());
            if (bitmap != null) {
                memory.put(key, bitmap);
            }
        }
        return bitmap;
    }

    /** Keeps the bitmap under the key in memory and/or on disk. */
    public void put(String key, Bitmap bitmap, boolean toMemory, boolean toDisk) {
        if (toMemory) {
            memory.put(key, bitmap);
        }
        if (toDisk) {
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(fileOf(key))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(dir, String.format("%032x", new BigInteger(1, digest)) + ".png");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

package defaultpackage;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.Toast;

import com.zaldavex.photoeditorpro.R;

import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.model.ThumbnailBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.Locale;

/**
 * Screen facts the editors size their bitmaps and previews by, and the device's pictures and
 * videos through MediaStore: loading them, deleting them and their thumbnails.
 */
public class BitmapInfoProvider {
    /** The screen's width in pixels. */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    /** The screen's height in pixels. */
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    /** The longest side of a picture to upload, in pixels. */
    private static final int UPLOAD_SIZE = 1280;

    /** The longest side of a thumbnail, in pixels. */
    private static final int THUMBNAIL_SIZE = 256;

    private static final String[] COLUMNS = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.ORIENTATION,
    };

    private static final LruCache<String, Bitmap> thumbnails =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    /**
     * The device's pictures and videos, newest first; only those of the album bucketId unless it
     * is null.
     */
    public static ArrayList<BitmapBean> loadAllImages(Context context, String bucketId) {
        String selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + " = "
                + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + " = "
                + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        String[] args = null;
        if (bucketId != null) {
            selection += " AND " + MediaStore.MediaColumns.BUCKET_ID + " = ?";
            args = new String[]{bucketId};
        }
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), COLUMNS,
                selection, args, MediaStore.MediaColumns.DATE_TAKEN + " DESC");
        ArrayList<BitmapBean> beans = new ArrayList<BitmapBean>();
        while (cursor.moveToNext()) {
            beans.add(toBean(cursor));
        }
        cursor.close();
        return beans;
    }

    /** The bean of a MediaStore uri or a file uri; null if there is no such picture. */
    public static BitmapBean loadBitmapBean(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            BitmapBean bean = new BitmapBean();
            bean.uri = uri;
            bean.path = file.getAbsolutePath();
            bean.mediaType = MediaTypeUtil.fromMimeType(MediaTypeUtil.mimeTypeOf(bean.path));
            bean.timestamp = file.lastModified();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(bean.path, options);
            bean.width = options.outWidth;
            bean.height = options.outHeight;
            return bean;
        }
        Cursor cursor = context.getContentResolver().query(uri, COLUMNS, null, null, null);
        BitmapBean bean = cursor != null && cursor.moveToFirst() ? toBean(cursor) : null;
        if (cursor != null) {
            cursor.close();
        }
        return bean;
    }

    private static BitmapBean toBean(Cursor cursor) {
        BitmapBean bean = new BitmapBean();
        bean.path = cursor.getString(1);
        bean.mediaType = MediaTypeUtil.fromMimeType(cursor.getString(2));
        Uri table = MediaTypeUtil.isVideo(bean.mediaType)
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        bean.uri = ContentUris.withAppendedId(table, cursor.getLong(0));
        bean.bucketId = cursor.getString(3);
        bean.bucketName = cursor.getString(4);
        bean.timestamp = cursor.isNull(5) ? cursor.getLong(6) * 1000 : cursor.getLong(5);
        bean.width = cursor.getInt(7);
        bean.height = cursor.getInt(8);
        bean.duration = cursor.getLong(9);
        bean.degree = cursor.getInt(10);
        if (!MediaTypeUtil.isVideo(bean.mediaType) && !MediaTypeUtil.isGif(bean.mediaType) && bean.height >= 3 * bean.width
                && bean.width > 0) {
            bean.mediaType = MediaTypeUtil.LONG_IMAGE;
        }
        return bean;
    }

    /** Deletes a picture or video: its MediaStore row and its file. True if it is gone. */
    public static boolean deleteBitmap(Context context, Uri uri, String path) {
        context.getContentResolver().delete(uri, null, null);
        File file = new File(path);
        thumbnails.remove(path);
        return !file.exists() || file.delete();
    }

    /** The beans' pictures for editing (decodeBitmap), leaving out any that can't be read. */
    public static ArrayList<Bitmap> loadBitmaps(List<BitmapBean> beans) {
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (BitmapBean bean : beans) {
            Bitmap bitmap = decodeBitmap(bean);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        return bitmaps;
    }

    /**
     * The bean's picture for editing, turned upright by its degree; halved while its longer side
     * is over twice the screen's longer side. Null if it can't be read.
     */
    public static Bitmap decodeBitmap(BitmapBean bean) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bean.path, options);
        int limit = 2 * Math.max(screenWidth, screenHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > limit) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(bean.path, options);
        if (bitmap == null || bean.degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(bean.degree);
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return upright;
    }

    /**
     * The bitmap turned by degree and made to fit in maxWidth x maxHeight (never larger); the
     * source is recycled if recycle and a new bitmap was made.
     */
    public static Bitmap scaleBitmap(Bitmap source, int degree, int maxWidth, int maxHeight, boolean recycle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        RectF bounds = new RectF(0, 0, source.getWidth(), source.getHeight());
        matrix.mapRect(bounds);
        float scale = Math.min(1f, Math.min(maxWidth / bounds.width(), maxHeight / bounds.height()));
        matrix.postScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (recycle && result != source) {
            source.recycle();
        }
        return result;
    }

    /** The bean's picture as decodeBitmap gives it, its sides divided by divisor (a second picture to lay over another). */
    public static Bitmap decodeScaled(BitmapBean bean, int divisor) {
        Bitmap bitmap = decodeBitmap(bean);
        if (bitmap == null || divisor <= 1) {
            return bitmap;
        }
        return scaleBitmap(bitmap, 0, bitmap.getWidth() / divisor, bitmap.getHeight() / divisor, true);
    }

    /** The picture made no larger than an upload takes: its longer side at most UPLOAD_SIZE pixels. */
    public static Bitmap convertForUpload(Bitmap bitmap) {
        return scaleBitmap(bitmap, 0, UPLOAD_SIZE, UPLOAD_SIZE, false);
    }

    /** A mutable ARGB_8888 copy of the bitmap. */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** The time as a file name part: yyyyMMdd_HHmmss_SSS. */
    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(millis));
    }

    /**
     * Writes the bitmap as a JPEG of this quality to dir/name and adds it to MediaStore; the callback
     * hears its uri. False if it could not be written.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, int quality, String dir, String name,
                                     FileStorage.MediaScanCallback callback) {
        File file = new File(dir, name);
        if (!writeJpeg(bitmap, quality, file)) {
            return false;
        }
        FileStorage.scanFile(context, file, "image/jpeg", callback);
        return true;
    }

    /** Writes the bitmap as a JPEG to dir/name, a file of the app's own (not added to MediaStore). False if it could not be written. */
    public static boolean saveBitmapToDir(Context context, Bitmap bitmap, String dir, String name) {
        return writeJpeg(bitmap, 90, new File(dir, name));
    }

    private static boolean writeJpeg(Bitmap bitmap, int quality, File file) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The bean's size fitted into maxWidth x maxHeight (kept when it fits, or unknown): {width, height}. */
    public static int[] computeDisplaySize(BitmapBean bean, int maxWidth, int maxHeight) {
        if (bean.width <= 0 || bean.height <= 0) {
            return new int[]{maxWidth, maxHeight};
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bean.width, (float) maxHeight / bean.height));
        return new int[]{Math.round(bean.width * scale), Math.round(bean.height * scale)};
    }

    /** Plays the video at uri in the device's video player. */
    public static void playVideo(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.kz, Toast.LENGTH_SHORT).show();
        }
    }

    /** The key a thumbnail of the bean is kept under. */
    public static String getCacheKey(ThumbnailBean bean) {
        return bean.getPath();
    }

    /** The thumbnail kept under key (a picture's or video's path), made from the file when not kept yet. */
    public static Bitmap getBitmap(String key) {
        Bitmap bitmap = thumbnails.get(key);
        if (bitmap == null) {
            if (MediaTypeUtil.isVideo(MediaTypeUtil.fromMimeType(MediaTypeUtil.mimeTypeOf(key)))) {
                bitmap = ThumbnailUtils.createVideoThumbnail(key, MediaStore.Video.Thumbnails.MINI_KIND);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(key, options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= THUMBNAIL_SIZE) {
                    options.inSampleSize *= 2;
                }
                bitmap = BitmapFactory.decodeFile(key, options);
            }
            if (bitmap != null) {
                thumbnails.put(key, bitmap);
            }
        }
        return bitmap;
    }
}

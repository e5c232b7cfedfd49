package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stands in for Android's media provider (MediaStore, authority "media"), which Robolectric does not
 * have: one table of the picture and video files on the device's external storage, kept in step with
 * the files at each query (new files indexed, rows of gone files dropped). Serves the images, video
 * and files tables of the external volume and their rows; deleting a row deletes its file. The tests
 * and the launcher register it with
 * {@code Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY)}
 * and may fill the storage with {@link #seed} and {@link #seedVideos}.
 */
public class MediaProvider extends ContentProvider {

    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final int VIDEOS = 3;
    private static final int VIDEO_ID = 4;
    private static final int FILES = 5;
    private static final int FILE_ID = 6;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(MediaStore.AUTHORITY, "external/images/media", IMAGES);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/images/media/#", IMAGE_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/video/media", VIDEOS);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/video/media/#", VIDEO_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/file", FILES);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/file/#", FILE_ID);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, mime_type TEXT, media_type INTEGER, bucket_id TEXT,"
                + " bucket_display_name TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " datetaken INTEGER, width INTEGER, height INTEGER, duration INTEGER, orientation INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return null;
        }
        indexStorage();
        return db.query("files", projection, where(match, uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH || values.getAsString(MediaStore.MediaColumns.DATA) == null) {
            return null;
        }
        ContentValues row = describe(new File(values.getAsString(MediaStore.MediaColumns.DATA)));
        row.putAll(values);
        long id = db.insertWithOnConflict("files", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return 0;
        }
        String where = where(match, uri, selection);
        Cursor cursor = db.query("files", new String[]{MediaStore.MediaColumns.DATA}, where, selectionArgs,
                null, null, null);
        while (cursor.moveToNext()) {
            new File(cursor.getString(0)).delete();
        }
        cursor.close();
        return db.delete("files", where, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return 0;
        }
        return db.update("files", values, where(match, uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null);
        String type = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        if (cursor != null) {
            cursor.close();
        }
        return type;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        String path = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        if (cursor != null) {
            cursor.close();
        }
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    /** The rows of the uri's table (and id), within the caller's selection. */
    private static String where(int match, Uri uri, String selection) {
        String where;
        if (match == IMAGES || match == IMAGE_ID) {
            where = "media_type = " + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (match == VIDEOS || match == VIDEO_ID) {
            where = "media_type = " + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        } else {
            where = "1";
        }
        if (match == IMAGE_ID || match == VIDEO_ID || match == FILE_ID) {
            where += " AND _id = " + ContentUris.parseId(uri);
        }
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    /** Brings the table in step with the picture and video files on external storage. */
    private void indexStorage() {
        Cursor cursor = db.query("files", new String[]{"_id", MediaStore.MediaColumns.DATA}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            if (!new File(cursor.getString(1)).exists()) {
                db.delete("files", "_id = " + cursor.getLong(0), null);
            }
        }
        cursor.close();
        indexFolder(Environment.getExternalStorageDirectory());
    }

    private void indexFolder(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                indexFolder(file);
            } else if (mimeType(file) != null) {
                db.insertWithOnConflict("files", null, describe(file), SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    /** A row for the file, from the file itself. */
    private static ContentValues describe(File file) {
        String mimeType = mimeType(file);
        boolean video = mimeType != null && mimeType.startsWith("video/");
        File parent = file.getParentFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        values.put(MediaStore.MediaColumns.BUCKET_ID,
                String.valueOf(parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, parent.getName());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
        if (!video) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            values.put(MediaStore.MediaColumns.WIDTH, options.outWidth);
            values.put(MediaStore.MediaColumns.HEIGHT, options.outHeight);
        }
        values.put(MediaStore.MediaColumns.DURATION, 0);
        values.put(MediaStore.MediaColumns.ORIENTATION, 0);
        return values;
    }

    /** The MIME type of a picture or video file by its extension; null for other files. */
    private static String mimeType(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".webp")) {
            return "image/webp";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        return null;
    }

    /**
     * Writes count JPEG pictures made in code to external storage and adds them to MediaStore: two
     * albums (DCIM/Camera and Pictures/Screenshots), three pictures a day going back from today.
     */
    public static void seed(Context context, int count) throws IOException {
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        for (int i = 0; i < count; i++) {
            File folder = i % 2 == 0
                    ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
                    : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
            folder.mkdirs();
            File file = new File(folder, "seed_" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.HSVToColor(new float[]{(i * 47) % 360, 0.6f, 0.9f}));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(96);
            canvas.drawText(String.valueOf(i + 1), 40, 160, paint);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            bitmap.recycle();
            // a second apart, never before the start of its day
            file.setLastModified(Math.max(midnight.getTimeInMillis() - (i / 3) * day, now - (i / 3) * day - i * 1000L));
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * Writes count MP4 files to DCIM/Camera and adds them to MediaStore. The files hold an MP4
     * header only: nothing under Robolectric decodes video.
     */
    public static void seedVideos(Context context, int count) throws IOException {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        folder.mkdirs();
        byte[] header = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        for (int i = 0; i < count; i++) {
            File file = new File(folder, "seed_video_" + i + ".mp4");
            FileOutputStream out = new FileOutputStream(file);
            out.write(header);
            out.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
    }
}

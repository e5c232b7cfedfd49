package com.lorleza;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import defaultpackage.FileProviderInitializer;
import defaultpackage.ThreadHelper;

/**
 * @see FileProviderInitializer
 */
public class LorlezaFileProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        ThreadHelper.runInBackground(new FileProviderInitializer(this), 15000L);
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public Cursor query(Uri uri,
                        String[] strings,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri,
                      ContentValues values,
                      String selection,
                      String[] selectionArgs) {
        return 0;
    }
}

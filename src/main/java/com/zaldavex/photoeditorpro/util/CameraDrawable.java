package com.zaldavex.photoeditorpro.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** The picture being edited, as a drawable for the editor's image views. */
public class CameraDrawable extends BitmapDrawable {
    public CameraDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }
}

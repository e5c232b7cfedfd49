package com.zaldavex.photoeditorpro.ui.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.ox.gpuimage.EnLargerFilter;

/** The big eyes tool: a tap on an eye magnifies the circle about it. */
public class BigEyesView extends TapRetouchView {
    /** How strongly a tap magnifies. */
    private static final float SCALE = 0.4f;

    public BigEyesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Bitmap retouch(Bitmap picture, float x, float y, float radius) {
        return new EnLargerFilter(SCALE, radius / picture.getWidth(),
                new PointF(x / picture.getWidth(), y / picture.getHeight())).apply(picture);
    }
}

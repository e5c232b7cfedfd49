package com.zaldavex.photoeditorpro.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The rotate tool's picture: turned by quarter turns, flipped left to right, and turned finely (a few
 * degrees, grown so that no corner shows empty). Its current bitmap is the picture so changed, at the
 * picture's own scale.
 */
public class RotationImageView extends ImageView {
    private Bitmap bitmap;
    private int quarterDegrees;
    private boolean flipped;
    private float microDegrees;

    public RotationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        resetRotation();
    }

    /** Turns the picture by a multiple of 90 degrees (negative: anticlockwise). */
    public void rotate(int degrees) {
        quarterDegrees = ((quarterDegrees + degrees) % 360 + 360) % 360;
        updateMatrix();
    }

    /** Flips the picture as shown left to right (horizontal) or top to bottom. */
    public void flip(boolean horizontal) {
        flipped = !flipped;
        // the mirror comes before the turn, so the turn so far goes the other way
        quarterDegrees = (360 - quarterDegrees) % 360;
        if (!horizontal) {
            quarterDegrees = (quarterDegrees + 180) % 360;
        }
        updateMatrix();
    }

    /** The fine turn, in degrees. */
    public void setMicroRotation(float degrees) {
        microDegrees = degrees;
        updateMatrix();
    }

    public void resetRotation() {
        quarterDegrees = 0;
        flipped = false;
        microDegrees = 0;
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /** The turned picture's size: its sides swap on a quarter turn. */
    private int turnedWidth() {
        return quarterDegrees % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight();
    }

    private int turnedHeight() {
        return quarterDegrees % 180 == 0 ? bitmap.getHeight() : bitmap.getWidth();
    }

    /** The transform of the picture into a turned picture of turnedWidth x turnedHeight. */
    private Matrix turnMatrix() {
        Matrix matrix = new Matrix();
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        if (flipped) {
            matrix.postScale(-1, 1, w / 2, h / 2);
        }
        matrix.postRotate(quarterDegrees, w / 2, h / 2);
        matrix.postTranslate((turnedWidth() - w) / 2, (turnedHeight() - h) / 2);
        double radians = Math.toRadians(Math.abs(microDegrees));
        float tw = turnedWidth();
        float th = turnedHeight();
        float grow = (float) Math.max((tw * Math.cos(radians) + th * Math.sin(radians)) / tw,
                (tw * Math.sin(radians) + th * Math.cos(radians)) / th);
        matrix.postRotate(microDegrees, tw / 2, th / 2);
        matrix.postScale(grow, grow, tw / 2, th / 2);
        return matrix;
    }

    private void updateMatrix() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        Matrix matrix = turnMatrix();
        float scale = Math.min(getWidth() / (float) turnedWidth(), getHeight() / (float) turnedHeight());
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - turnedWidth() * scale) / 2, (getHeight() - turnedHeight() * scale) / 2);
        setImageMatrix(matrix);
        invalidate();
    }

    /** The picture turned and flipped as shown; the picture itself when it is unchanged. */
    public Bitmap getCurrentBitmap() {
        if (bitmap == null || (quarterDegrees == 0 && !flipped && microDegrees == 0)) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(turnedWidth(), turnedHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, turnMatrix(), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}

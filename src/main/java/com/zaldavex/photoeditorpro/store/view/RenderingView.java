package com.zaldavex.photoeditorpro.store.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A filter's before/after preview: the bottom image (the plain photo) is covered, left to right,
 * by the top image (the filtered photo) as the rendering progress runs from 0 to 1.
 */
public class RenderingView extends ImageView {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap topImage;
    private Bitmap bottomImage;
    private float progress;

    public RenderingView(Context context) {
        super(context);
    }

    public RenderingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopImage(Bitmap bitmap) {
        topImage = bitmap;
        invalidate();
    }

    public void setBottomImage(Bitmap bitmap) {
        bottomImage = bitmap;
        invalidate();
    }

    /** How much of the top image shows, 0..1. */
    public float getProgress() {
        return progress;
    }

    /** Sweeps the top image in over the bottom one. */
    public void startRendering() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bottomImage != null) {
            drawCentreCropped(canvas, bottomImage);
        }
        if (topImage != null && progress > 0f) {
            canvas.save();
            canvas.clipRect(0, 0, getWidth() * progress, getHeight());
            drawCentreCropped(canvas, topImage);
            canvas.restore();
        }
    }

    private void drawCentreCropped(Canvas canvas, Bitmap bitmap) {
        float scale = Math.max(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}

/*
 * Draws a dashed white circle that outlines a radial blur area over a camera preview. Callers set
 * the radius and center through setCircle or updateCircle, which store the same values and request
 * a redraw. onDraw then turns the stored fraction into pixels by scaling it by half the current
 * width.
 */
package com.zaldavex.photoeditorpro.ui.main.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import defaultpackage.DisplayUtils;

public class RadialBlurTipView extends View {
    private Paint paint;

    /**
     * radius as a fraction of half the view width
     */
    private float radius;
    private float centerX;
    private float centerY;

    public RadialBlurTipView(Context context) {
        super(context);
        initPaint();
    }

    public RadialBlurTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RadialBlurTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 2f));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);

        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{
                DisplayUtils.dpToPx(getContext(), 8f), DisplayUtils.dpToPx(getContext(), 4f)
        }, 0f);
        paint.setPathEffect(dashPathEffect);
    }

    public void setCircle(float radius, float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        invalidate();
    }

    /**
     * Same effect as setCircle; only the assignment order differs.
     */
    public void updateCircle(float radius, float centerX, float centerY) {
        this.radius = radius;
        this.centerX = centerX;
        this.centerY = centerY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // -1 means the coordinate was not set yet; default to the view center
        if (centerX == -1) {
            // Each coordinate falls back on its own, so a caller can pin one axis and center the
            // other.
            centerX = getWidth() / 2;
        }
        if (centerY == -1) {
            centerY = getHeight() / 2;
        }
        // For a 1080-pixel-wide view and radius 0.5, the circle radius is 0.5 * 1080 / 2 = 270
        // pixels.
        canvas.drawCircle(centerX, centerY, radius * getWidth() / 2, paint);
    }
}

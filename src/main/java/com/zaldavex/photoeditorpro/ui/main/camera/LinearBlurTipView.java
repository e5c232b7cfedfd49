/*
 * Draws two parallel dashed white lines that mark the edges of a linear blur band over a camera
 * preview. Callers pass the rotation, the center and the band thickness as a fraction of the view
 * width; updatePaths turns these into two horizontal paths, and onDraw rotates the canvas around
 * the center before stroking them. Because the lines run a full diagonal to each side of the
 * center, they still cross the whole view at any angle.
 */
package com.zaldavex.photoeditorpro.ui.main.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import defaultpackage.DisplayUtils;

public class LinearBlurTipView extends View {
    private float rotation;
    private float centerX;
    private float centerY;
    private float lengthRatio;
    /**
     * View diagonal in pixels, set in onSizeChanged; it stays 0 until the first layout.
     */
    private int diagonal;

    private Paint paint;
    private Path pathTop = new Path();
    private Path pathBottom = new Path();

    public LinearBlurTipView(Context context) {
        super(context);
        initPaint();
    }

    public LinearBlurTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LinearBlurTipView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        }, 1f);
        paint.setPathEffect(dashPathEffect);

        // Drawing goes through a software layer, so the dashed stroke is rendered on the CPU.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Stores the band geometry, rebuilds both paths and requests a redraw; applyGeometry below
     * does exactly the same.
     */
    public void setGeometry(float rotation, float centerX, float centerY, float lengthRatio) {
        this.rotation = rotation;
        this.centerX = centerX;
        this.centerY = centerY;
        this.lengthRatio = lengthRatio;
        updatePaths();
        invalidate();
    }

    public void applyGeometry(float rotation, float centerX, float centerY, float lengthRatio) {
        this.rotation = rotation;
        this.centerX = centerX;
        this.centerY = centerY;
        this.lengthRatio = lengthRatio;
        updatePaths();
        invalidate();
    }

    private void updatePaths() {
        // The band thickness is width times lengthRatio: for width 1000, lengthRatio 0.4 and
        // centerY 800, topY is 600 and botY is 1000. Paths use the width and diagonal at call
        // time, and onSizeChanged does not rebuild them.
        int topY = (int) (centerY - getWidth() * lengthRatio / 2);
        int botY = (int) (centerY + getWidth() * lengthRatio / 2);
        int initX = (int) (centerX - diagonal);
        int endX = (int) (centerX + diagonal);

        pathTop.reset();
        pathTop.moveTo(initX, topY);
        pathTop.lineTo(endX, topY);

        pathBottom.reset();
        pathBottom.moveTo(initX, botY);
        pathBottom.lineTo(endX, botY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 1000 by 1500 view this gives sqrt(3250000), truncated to 1802.
        diagonal = (int) Math.sqrt(w * w + h * h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // -1 means no center was set yet; default to the view center
        if (centerX == -1 && centerY == -1) {
            // Replacing the -1 values here means this branch runs only once until a caller passes
            // -1 again.
            centerX = getWidth() / 2;
            centerY = getHeight() / 2;
            updatePaths();
        }
        canvas.save();
        canvas.rotate(rotation, centerX, centerY);
        super.onDraw(canvas);
        canvas.drawPath(pathTop, paint);
        canvas.drawPath(pathBottom, paint);
        canvas.restore();
    }
}

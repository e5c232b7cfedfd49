package com.zaldavex.photoeditorpro.ui.image.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo fitted into the view with finger strokes over it (the brushes' and the eraser's): each
 * stroke is as wide as the brush's size (0..100) when it began, and clears or paints; the last one,
 * or all, can be taken back. While the size is being set a circle of the brush's width shows.
 */
public abstract class PhotoStrokeView extends View {
    protected Bitmap source;
    protected final List<Stroke> strokes = new ArrayList<Stroke>();
    private Stroke current;
    protected final Matrix toView = new Matrix();
    protected final Matrix toSource = new Matrix();
    private boolean drawWidthCircle;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PhotoStrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(0xFFFFFFFF);
        circlePaint.setStrokeWidth(3);
    }

    /** The photo to stroke over, with no strokes. */
    protected void setSource(Bitmap source) {
        this.source = source;
        strokes.clear();
        fit();
        invalidate();
    }

    /** The brush's size now, 0..100. */
    protected abstract int brushSize();

    /** Whether a stroke begun now clears (else it paints). */
    protected abstract boolean clearsNow();

    public void setDrawPaintWidthCircle(boolean draw) {
        drawWidthCircle = draw;
        invalidate();
    }

    /** Takes back the last stroke. */
    protected void removeLastStroke() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            strokesChanged();
        }
    }

    protected void removeStrokes() {
        strokes.clear();
        strokesChanged();
    }

    /** The strokes changed (one ended, or some were taken back). */
    protected void strokesChanged() {
        invalidate();
    }

    /** A stroke ended. */
    protected void onStrokeEnd() {
        strokesChanged();
    }

    /** A paint for the stroke, in view coordinates: round, of its width, clearing where it clears. */
    protected static Paint strokePaint(Stroke stroke) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(stroke.width);
        if (stroke.clears) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Fits the photo into the view. */
    protected void fit() {
        if (source != null && getWidth() > 0) {
            toView.setRectToRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            toView.invert(toSource);
        }
    }

    /** Draws the width circle over what the subclass drew. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (drawWidthCircle) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, brushWidth() / 2, circlePaint);
        }
    }

    /** The brush's width in view pixels. */
    private float brushWidth() {
        return (6 + brushSize() * 0.6f) * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(clearsNow(), brushWidth());
                current.path.moveTo(event.getX(), event.getY());
                current.path.lineTo(event.getX(), event.getY());
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                current = null;
                onStrokeEnd();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    protected static class Stroke {
        /** In view coordinates. */
        public final Path path = new Path();
        public final boolean clears;
        public final float width;

        Stroke(boolean clears, float width) {
            this.clears = clears;
            this.width = width;
        }
    }
}

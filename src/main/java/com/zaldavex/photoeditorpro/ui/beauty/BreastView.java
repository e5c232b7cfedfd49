package com.zaldavex.photoeditorpro.ui.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ox.gpuimage.TwinEnLargerFilter;

/**
 * The breast and buttocks tools: two circles, dragged onto the two sides, that the progress (0..100)
 * enlarges; each change is made afresh from the photo as it was given.
 */
public class BreastView extends View {
    /** The circles' radius, as a share of the photo's width. */
    private static final float RADIUS = 0.15f;

    private Bitmap source;
    private Bitmap original;
    private Bitmap current;
    private final PointF[] centers = {new PointF(0.35f, 0.5f), new PointF(0.65f, 0.5f)};
    private int progress;
    private int dragged = -1;
    private boolean showingOriginal;
    private final Matrix toView = new Matrix();
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ProcessListener listener;

    public BreastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(0xFFFFFFFF);
        circlePaint.setStrokeWidth(3);
    }

    public void setBitmap(Bitmap bitmap, boolean fit) {
        source = bitmap;
        current = bitmap;
        progress = 0;
        fit();
        invalidate();
    }

    public void setOriginalBitmap(Bitmap original) {
        this.original = original;
    }

    public void setBreastViewListener(ProcessListener listener) {
        this.listener = listener;
    }

    public Bitmap getCurBitmap() {
        return current;
    }

    /** Enlarges the two circles by progress (0 leaves the photo as it is). */
    public void setProgress(int progress) {
        this.progress = progress;
        if (source == null) {
            return;
        }
        if (listener != null) {
            listener.onProcessStart();
        }
        current = progress == 0 ? source : new TwinEnLargerFilter(progress / 200f, RADIUS, centers[0],
                progress / 200f, RADIUS, centers[1]).apply(source);
        invalidate();
        if (listener != null) {
            listener.onProcessEnd();
            listener.onRefresh();
        }
    }

    public void reset() {
        setProgress(0);
    }

    public void showOriginal() {
        showingOriginal = true;
        invalidate();
    }

    public void showEdited() {
        showingOriginal = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        if (source != null && getWidth() > 0) {
            toView.setRectToRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap shown = showingOriginal && original != null ? original : current;
        if (shown == null) {
            return;
        }
        canvas.drawBitmap(shown, toView, null);
        for (PointF center : centers) {
            float[] point = {center.x * source.getWidth(), center.y * source.getHeight()};
            toView.mapPoints(point);
            canvas.drawCircle(point[0], point[1], toView.mapRadius(RADIUS * source.getWidth()), circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null) {
            return false;
        }
        Matrix toPicture = new Matrix();
        toView.invert(toPicture);
        float[] point = {event.getX(), event.getY()};
        toPicture.mapPoints(point);
        float fx = point[0] / source.getWidth();
        float fy = point[1] / source.getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = -1;
                for (int i = 0; i < centers.length; i++) {
                    if (Math.hypot(fx - centers[i].x, fy - centers[i].y) < RADIUS) {
                        dragged = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    centers[dragged].set(fx, fy);
                    invalidate();
                }
                break;
            default:
                if (dragged >= 0) {
                    dragged = -1;
                    setProgress(progress);
                }
                break;
        }
        return true;
    }

    /** Hears the enlarging: its start, its end, and that the result changed. */
    public interface ProcessListener {
        void onProcessStart();

        void onProcessEnd();

        void onRefresh();
    }
}

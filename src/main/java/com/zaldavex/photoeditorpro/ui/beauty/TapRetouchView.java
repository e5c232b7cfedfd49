package com.zaldavex.photoeditorpro.ui.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaldavex.photoeditorpro.util.AsyncTask;
import com.zaldavex.photoeditorpro.widget.LoadingView;

import defaultpackage.EyeOperationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A beauty view that retouches the photo where it is tapped, within a circle whose size its progress
 * sets (0..100); each tap is a step that undo takes back. Shows the photo fitted into the view.
 */
public abstract class TapRetouchView extends View {
    private Bitmap original;
    private final List<Bitmap> steps = new ArrayList<Bitmap>();
    private final Matrix toView = new Matrix();
    private final Matrix toPicture = new Matrix();
    private int progress = 50;
    private boolean drawCenterCircle;
    private boolean showingOriginal;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private EyeOperationListener operationListener;
    private LoadingView progressDialog;
    private boolean retouching;

    public TapRetouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(0xFFFFFFFF);
        circlePaint.setStrokeWidth(3);
    }

    /** Retouches a copy of the picture in the circle about (x, y), in its pixels. */
    protected abstract Bitmap retouch(Bitmap picture, float x, float y, float radius);

    /** The photo to retouch, its steps forgotten. */
    public void setBitmap(Bitmap bitmap, boolean fit) {
        steps.clear();
        steps.add(bitmap);
        fit();
        invalidate();
    }

    public void setOriginalBitmap(Bitmap original) {
        this.original = original;
    }

    public Bitmap getCurBitmap() {
        return steps.isEmpty() ? null : steps.get(steps.size() - 1);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setDrawCenterCircle(boolean draw) {
        drawCenterCircle = draw;
        invalidate();
    }

    public void setOperationListener(EyeOperationListener listener) {
        operationListener = listener;
    }

    /** The spinner shown while a tap is retouched. */
    public void setProgressDialog(LoadingView progressDialog) {
        this.progressDialog = progressDialog;
    }

    public boolean hasOperations() {
        return steps.size() > 1;
    }

    public void undo() {
        if (hasOperations()) {
            steps.remove(steps.size() - 1);
            operationsChanged();
        }
    }

    /** Back to the photo as it was given. */
    public void reset() {
        while (hasOperations()) {
            steps.remove(steps.size() - 1);
        }
        operationsChanged();
    }

    public void showOriginal() {
        showingOriginal = true;
        invalidate();
    }

    public void showEdited() {
        showingOriginal = false;
        invalidate();
    }

    /** The circle's radius in view pixels. */
    private float radius() {
        return (8 + progress * 0.5f) * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Bitmap current = getCurBitmap();
        if (current != null && getWidth() > 0) {
            toView.setRectToRect(new RectF(0, 0, current.getWidth(), current.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            toView.invert(toPicture);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap shown = showingOriginal && original != null ? original : getCurBitmap();
        if (shown != null) {
            canvas.drawBitmap(shown, toView, null);
        }
        if (drawCenterCircle) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius(), circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurBitmap() == null || retouching) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            final float[] point = {event.getX(), event.getY()};
            toPicture.mapPoints(point);
            if (progressDialog != null) {
                progressDialog.startLoading();
            }
            final Bitmap picture = getCurBitmap();
            final float pictureRadius = toPicture.mapRadius(radius());
            // a tap is retouched off the main thread, one at a time, the spinner showing meanwhile
            retouching = true;
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    return retouch(picture, point[0], point[1], pictureRadius);
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    retouching = false;
                    steps.add(result);
                    if (progressDialog != null) {
                        progressDialog.stopLoading();
                    }
                    operationsChanged();
                }
            }.execute();
        }
        return true;
    }

    private void operationsChanged() {
        invalidate();
        if (operationListener != null) {
            operationListener.onOperationCountChanged(steps.size() - 1);
        }
    }
}

package com.zaldavex.photoeditorpro.ui.image.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo editor's eraser: shows the photo fitted into the view; strokes of the eraser brush (paint
 * style 1) make the photo transparent under them, strokes of the repair brush (style 2) bring it back.
 * Strokes are steps: the last one, or all, can be undone; while shown the source hides the strokes.
 * Behind the photo its background view shows where it is transparent. For the mixer it erases the
 * mixer's second photo, handing the erased picture back after each stroke with where it lies.
 */
public class ImageEraserView extends View {
    private Bitmap source;
    private final List<Stroke> strokes = new ArrayList<Stroke>();
    private Stroke current;
    private final Matrix toView = new Matrix();
    private final Matrix toSource = new Matrix();
    private int paintStyle = 1;
    private int eraseWidth = 30;
    private int repairWidth = 30;
    private boolean drawWidthCircle;
    private boolean showSource;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private EraserListener listener;
    private EraserBgView bgView;
    private EraserRefreshListener refreshListener;
    private RectF eraseOriginalRect;
    private RectF eraseContentRect;

    public ImageEraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(0xFFFFFFFF);
        circlePaint.setStrokeWidth(3);
    }

    public void setSrcBitmap(Bitmap source) {
        this.source = source;
        strokes.clear();
        fit();
        invalidate();
    }

    public void setEraserBgView(EraserBgView bgView) {
        this.bgView = bgView;
    }

    /** The view's size (the photo's shown size). */
    public void setSize(int width, int height) {
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    /** Erases the mixer's second photo (content), which lies at originalRect in the photo and contentRect in the view. */
    public void startErase(Bitmap content, RectF originalRect, RectF contentRect, RectF boundRect, float degree) {
        eraseOriginalRect = originalRect;
        eraseContentRect = contentRect;
        setSrcBitmap(content);
    }

    /** Hears each stroke's result while the mixer's photo is erased (null: none). */
    public void setEraserRefreshBitmapListener(EraserRefreshListener listener) {
        refreshListener = listener;
    }

    public void setEraserListener(EraserListener listener) {
        this.listener = listener;
    }

    /** 1 erases, 2 repairs. */
    public void setPaintStyle(int paintStyle) {
        this.paintStyle = paintStyle;
    }

    /** The eraser's size, 0..100. */
    public void setPaintWidthErase(int width) {
        eraseWidth = width;
        invalidate();
    }

    public void setPaintWidthRepair(int width) {
        repairWidth = width;
        invalidate();
    }

    public void setDrawPaintWidthCircle(boolean draw) {
        drawWidthCircle = draw;
        invalidate();
    }

    public void setShowSrc(boolean showSource) {
        this.showSource = showSource;
        invalidate();
    }

    /** Undoes the last stroke. */
    public void performOneStep() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            stepsChanged();
        }
    }

    /** Undoes every stroke. */
    public void performTwoStep() {
        strokes.clear();
        stepsChanged();
    }

    /** Forgets the strokes. */
    public void reset() {
        strokes.clear();
        current = null;
        invalidate();
    }

    /** The photo with the strokes' erasing applied, or the photo itself if nothing was erased. */
    public Bitmap getDestBitmap() {
        if (source == null || strokes.isEmpty()) {
            return source;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, 0, 0, null);
        canvas.concat(toSource);
        for (Stroke stroke : strokes) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(stroke.width);
            if (stroke.style == 1) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else {
                BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(toView);
                paint.setShader(shader);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            }
            canvas.drawPath(stroke.path, paint);
        }
        return result;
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
            toView.invert(toSource);
            if (bgView != null) {
                RectF shown = new RectF(0, 0, source.getWidth(), source.getHeight());
                toView.mapRect(shown);
                int[] location = new int[2];
                getLocationInWindow(location);
                shown.offset(location[0], location[1]);
                bgView.setBgRect(shown);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (source == null) {
            return;
        }
        if (showSource) {
            canvas.drawBitmap(source, toView, null);
        } else {
            canvas.drawBitmap(getDestBitmap(), toView, null);
        }
        if (drawWidthCircle) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, brushWidth() / 2, circlePaint);
        }
    }

    /** The current brush's width in view pixels, for a size of 0..100. */
    private float brushWidth() {
        int size = paintStyle == 1 ? eraseWidth : repairWidth;
        return (6 + size * 0.6f) * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(paintStyle, brushWidth());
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
                stepsChanged();
                if (refreshListener != null) {
                    refreshListener.onRefresh(getDestBitmap(), eraseOriginalRect, eraseContentRect);
                }
                if (listener != null) {
                    listener.onEraseFinished();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void stepsChanged() {
        invalidate();
        if (listener != null) {
            listener.onStepChanged(strokes.size());
        }
    }

    private static class Stroke {
        /** In view coordinates. */
        final Path path = new Path();
        final int style;
        final float width;

        Stroke(int style, float width) {
            this.style = style;
            this.width = width;
        }
    }

    /** Hears the erased picture after each stroke, with where it lies. */
    public interface EraserRefreshListener {
        void onRefresh(Bitmap bitmap, RectF originalRect, RectF contentRect);
    }

    /** Hears the strokes: how many there are, and that one ended. */
    public interface EraserListener {
        void onStepChanged(int totalSteps);

        void onEraseFinished();
    }
}

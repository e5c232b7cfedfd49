package com.zaldavex.photoeditorpro.ui.image.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaldavex.photoeditorpro.ui.image.hair.CustomSizeSeekBar;

import defaultpackage.StickerTabListener;
import defaultpackage.StrokeChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A beauty brush: shows the photo fitted into the view and paints its effect (this one whitens
 * teeth: less colour, more light) where the finger goes; in erase mode strokes take the effect back.
 * Its size seek bar sets the brush's size. While previewing the effect shows over the whole photo;
 * showOriginal shows the photo without it. The result is the photo at its own size with the effect.
 */
public class BrushView extends View implements StickerTabListener {
    protected Bitmap source;
    protected Bitmap effect;
    private final List<Stroke> strokes = new ArrayList<Stroke>();
    private Stroke current;
    private final Matrix toView = new Matrix();
    private final Matrix toSource = new Matrix();
    private boolean eraseMode;
    private boolean previewing;
    private boolean original;
    private boolean drawCircle;
    private int brushSize = 50;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StrokeChangeListener strokeListener;

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(0xFFFFFFFF);
        circlePaint.setStrokeWidth(3);
    }

    public void setSourceBitmap(Bitmap source) {
        this.source = source;
        strokes.clear();
        effect = makeEffect(source);
        fit();
        invalidate();
    }

    /** The photo with this brush's effect all over it, or null while there is none. */
    protected Bitmap makeEffect(Bitmap source) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.3f);
        matrix.postConcat(new ColorMatrix(new float[]{
                1.1f, 0, 0, 0, 30,
                0, 1.1f, 0, 0, 30,
                0, 0, 1.1f, 0, 30,
                0, 0, 0, 1, 0}));
        return filtered(source, matrix);
    }

    /** The photo through a colour matrix. */
    protected static Bitmap filtered(Bitmap source, ColorMatrix matrix) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    public void setPaintMode() {
        eraseMode = false;
    }

    public void setEraseMode() {
        eraseMode = true;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
        invalidate();
    }

    public void showOriginal() {
        original = true;
        invalidate();
    }

    public void showEdited() {
        original = false;
        invalidate();
    }

    public void setStrokenChangeListener(StrokeChangeListener listener) {
        strokeListener = listener;
    }

    public boolean hasStrokes() {
        return !strokes.isEmpty();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            strokesChanged();
        }
    }

    public void reset() {
        strokes.clear();
        strokesChanged();
    }

    /** The photo at its own size with the effect where it was painted (recycle: the old result may go). */
    public Bitmap getResultBitmap(boolean recycle) {
        if (source == null || effect == null || strokes.isEmpty()) {
            return source;
        }
        Bitmap mask = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        maskCanvas.save();
        maskCanvas.concat(toSource);
        for (Stroke stroke : strokes) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(stroke.width);
            if (stroke.erase) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
            maskCanvas.drawPath(stroke.path, paint);
        }
        Paint effectPaint = new Paint();
        effectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskCanvas.restore();
        maskCanvas.drawBitmap(effect, 0, 0, effectPaint);
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(mask, 0, 0, null);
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
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (source == null) {
            return;
        }
        Bitmap shown = original ? source : previewing && effect != null ? effect : getResultBitmap(false);
        canvas.drawBitmap(shown, toView, null);
        if (drawCircle) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, brushWidth() / 2, circlePaint);
        }
    }

    private float brushWidth() {
        return (6 + brushSize * 0.6f) * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(eraseMode, brushWidth());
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
                strokesChanged();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void strokesChanged() {
        invalidate();
        if (strokeListener != null) {
            strokeListener.onStrokeCountChanged(strokes.size());
        }
    }

    @Override
    public void onProgressChanged(CustomSizeSeekBar seekBar, int progress, boolean fromUser) {
        brushSize = progress;
        invalidate();
    }

    @Override
    public void onStartTracking(CustomSizeSeekBar seekBar) {
        drawCircle = true;
        invalidate();
    }

    @Override
    public void onStopTracking(CustomSizeSeekBar seekBar) {
        drawCircle = false;
        invalidate();
    }

    private static class Stroke {
        /** In view coordinates. */
        final Path path = new Path();
        final boolean erase;
        final float width;

        Stroke(boolean erase, float width) {
            this.erase = erase;
            this.width = width;
        }
    }
}

package com.zaldavex.photoeditorpro.ui.image.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.zaldavex.photoeditorpro.ui.image.hair.CustomSizeSeekBar;

import defaultpackage.StickerTabListener;
import defaultpackage.StrokeChangeListener;

/**
 * A beauty brush: shows the photo fitted into the view and paints its effect (this one whitens
 * teeth: less colour, more light) where the finger goes; in erase mode strokes take the effect back.
 * Its size seek bar sets the brush's size. While previewing the effect shows over the whole photo;
 * showOriginal shows the photo without it. The result is the photo at its own size with the effect.
 */
public class BrushView extends PhotoStrokeView implements StickerTabListener {
    protected Bitmap effect;
    private boolean eraseMode;
    private boolean previewing;
    private boolean original;
    private int brushSize = 50;
    private StrokeChangeListener strokeListener;

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSourceBitmap(Bitmap source) {
        effect = makeEffect(source);
        setSource(source);
    }

    /** Makes the effect again (its settings changed) and shows it. */
    protected void refreshEffect() {
        if (source != null) {
            effect = makeEffect(source);
            invalidate();
        }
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
        removeLastStroke();
    }

    public void reset() {
        removeStrokes();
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
            maskCanvas.drawPath(stroke.path, strokePaint(stroke));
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
    protected void onDraw(Canvas canvas) {
        if (source == null) {
            return;
        }
        Bitmap shown = original ? source : previewing && effect != null ? effect : getResultBitmap(false);
        canvas.drawBitmap(shown, toView, null);
        super.onDraw(canvas);
    }

    @Override
    protected int brushSize() {
        return brushSize;
    }

    @Override
    protected boolean clearsNow() {
        return eraseMode;
    }

    @Override
    protected void strokesChanged() {
        super.strokesChanged();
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
        setDrawPaintWidthCircle(true);
    }

    @Override
    public void onStopTracking(CustomSizeSeekBar seekBar) {
        setDrawPaintWidthCircle(false);
    }
}

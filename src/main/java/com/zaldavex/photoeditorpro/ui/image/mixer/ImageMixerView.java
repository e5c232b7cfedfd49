package com.zaldavex.photoeditorpro.ui.image.mixer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import defaultpackage.MixerMode;

/**
 * The photo editor's mixer: the photo fitted into the view with a second photo over it, blended in
 * the chosen MixerMode. The second photo starts in the middle at half the photo's width; a drag moves
 * it, and its top left handle takes it away. The result is the photo at its own size with the blend.
 * The second photo can be erased in part (by the eraser view, while erasing is on here): the erased
 * picture comes back at the same place.
 */
public class ImageMixerView extends View {
    private Bitmap base;
    private Bitmap second;
    private final RectF baseRect = new RectF();
    /** Where the second photo lies, in the base photo's pixels. */
    private final RectF secondRect = new RectF();
    private int modeId = 1;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    private boolean dragging;
    private OnImageDeleteListener deleteListener;
    private boolean eraseEnabled;

    public ImageMixerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3);
    }

    public void setMixerBitmaps(Bitmap base, Bitmap second) {
        this.base = base;
        fit();
        setMixerBitmap(second);
    }

    /** Puts this second photo in the middle of the photo. */
    public void setMixerBitmap(Bitmap second) {
        this.second = second;
        if (second != null && base != null) {
            float width = base.getWidth() / 2f;
            float height = width * second.getHeight() / second.getWidth();
            secondRect.set(base.getWidth() / 2f - width / 2, base.getHeight() / 2f - height / 2,
                    base.getWidth() / 2f + width / 2, base.getHeight() / 2f + height / 2);
        }
        invalidate();
    }

    /** The view's size (the photo's shown size). */
    public void setLayoutSize(int width, int height) {
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    /** The second photo, to erase in part (null: none). */
    public Bitmap getEraseBitmap() {
        return second;
    }

    /** Where the second photo lies, in the photo's pixels. */
    public RectF getEraseOriginalRect() {
        return new RectF(secondRect);
    }

    /** Where the second photo is shown, in the view. */
    public RectF getEraseContentRect() {
        RectF frame = new RectF();
        toView().mapRect(frame, secondRect);
        return frame;
    }

    /** Where the photo is shown, in the view. */
    public RectF getEraseBoundRect() {
        return new RectF(baseRect);
    }

    /** The second photo's turn (it is not turned here). */
    public float getDegree() {
        return 0;
    }

    /** While erasing, touches are the eraser's: the second photo stays where it is. */
    public void setEraseEnabled(boolean enabled) {
        eraseEnabled = enabled;
    }

    /** The second photo as erased so far, at the place it had (originalRect, in the photo's pixels). */
    public void refreshErase(Bitmap erased, RectF originalRect, RectF contentRect) {
        second = erased;
        secondRect.set(originalRect);
        invalidate();
    }

    /** The erased second photo takes its place. */
    public void applyEraseResult(Bitmap erased) {
        if (erased != null) {
            second = erased;
            invalidate();
        }
    }

    public void setMixMode(int modeId) {
        this.modeId = modeId;
        invalidate();
    }

    public void setOnImageDeleteListener(OnImageDeleteListener listener) {
        deleteListener = listener;
    }

    /** Takes both photos away. */
    public void clearMixer() {
        base = null;
        second = null;
        invalidate();
    }

    /** The photo at its own size with the second blended in (the photo itself when there is none). */
    public Bitmap getDestBitmap() {
        if (base == null || second == null) {
            return base;
        }
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        drawSecond(new Canvas(result));
        return result;
    }

    private void drawSecond(Canvas canvas) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        PorterDuff.Mode blend = MixerMode.blendOf(modeId);
        if (blend != null) {
            paint.setXfermode(new PorterDuffXfermode(blend));
        }
        canvas.drawBitmap(second, null, secondRect, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        if (base != null && getWidth() > 0) {
            float scale = Math.min(getWidth() / (float) base.getWidth(), getHeight() / (float) base.getHeight());
            float width = base.getWidth() * scale;
            float height = base.getHeight() * scale;
            baseRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
        }
    }

    private Matrix toView() {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, base.getWidth(), base.getHeight()), baseRect, Matrix.ScaleToFit.FILL);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (base == null) {
            return;
        }
        Bitmap shown = getDestBitmap();
        canvas.drawBitmap(shown, null, baseRect, null);
        if (second != null) {
            RectF frame = new RectF();
            toView().mapRect(frame, secondRect);
            canvas.drawRect(frame, framePaint);
            canvas.drawCircle(frame.left, frame.top, handleRadius(), framePaint);
        }
    }

    private float handleRadius() {
        return 12 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (base == null || second == null || eraseEnabled) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        RectF frame = new RectF();
        toView().mapRect(frame, secondRect);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (Math.hypot(x - frame.left, y - frame.top) <= handleRadius() * 1.5f) {
                    second = null;
                    invalidate();
                    if (deleteListener != null) {
                        deleteListener.onImageDelete();
                    }
                    return true;
                }
                dragging = frame.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float scale = base.getWidth() / baseRect.width();
                    secondRect.offset((x - lastX) * scale, (y - lastY) * scale);
                    invalidate();
                }
                break;
            default:
                dragging = false;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Hears that the second photo was taken away. */
    public interface OnImageDeleteListener {
        void onImageDelete();
    }
}

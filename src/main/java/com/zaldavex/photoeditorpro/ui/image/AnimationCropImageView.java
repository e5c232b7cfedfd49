package com.zaldavex.photoeditorpro.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import defaultpackage.DisplayUtils;

/**
 * The crop view: the picture fitted in the view with a crop rectangle over it (the rest darkened).
 * A finger moves the rectangle or drags a corner to size it, keeping its aspect ratio when one is
 * fixed. The rectangle is kept in the picture's pixels.
 */
public class AnimationCropImageView extends ImageView {
    private static final int DRAG_NONE = 0;
    private static final int DRAG_MOVE = 1;
    private static final int DRAG_CORNER = 2;
    private static final float MIN_SIZE = 16f;

    private final RectF cropRect = new RectF();
    private final Paint shadePaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchSlop;
    private boolean overlayVisible;
    private float aspectRatio;
    private int dragMode = DRAG_NONE;
    private int dragCorner;
    private float lastX;
    private float lastY;

    public AnimationCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        shadePaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtils.dpToPxFloat(context, 1.5f));
        touchSlop = DisplayUtils.dpToPxFloat(context, 24);
    }

    /** A new picture: the crop rectangle covers it (at the fixed ratio, if any). */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            if (aspectRatio > 0) {
                fitRatio();
            }
        }
        invalidate();
    }

    public void setCropOverlayViewVisibility(int visibility) {
        overlayVisible = visibility == VISIBLE;
        invalidate();
    }

    /** Fixes the rectangle's width:height (the largest centred one of that ratio); 0, 0 frees it. */
    public void setFixedAspectRatio(int width, int height) {
        aspectRatio = width > 0 && height > 0 ? width / (float) height : 0f;
        if (aspectRatio > 0 && getBitmap() != null) {
            fitRatio();
        }
        invalidate();
    }

    /** The crop rectangle in the picture's pixels. */
    public Rect getActualCropRect() {
        Rect rect = new Rect();
        cropRect.round(rect);
        return rect;
    }

    /** The picture inside the crop rectangle (the picture itself when it covers it all); null without one. */
    public Bitmap getCroppedImage() {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return null;
        }
        Rect rect = getActualCropRect();
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (rect.width() == bitmap.getWidth() && rect.height() == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private void fitRatio() {
        Bitmap bitmap = getBitmap();
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        if (w / h > aspectRatio) {
            w = h * aspectRatio;
        } else {
            h = w / aspectRatio;
        }
        cropRect.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2,
                (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
    }

    /** The crop rectangle where it shows in the view. */
    private RectF viewRect() {
        RectF rect = new RectF(cropRect);
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!overlayVisible || getBitmap() == null) {
            return;
        }
        RectF rect = viewRect();
        canvas.drawRect(0, 0, getWidth(), rect.top, shadePaint);
        canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, shadePaint);
        canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, shadePaint);
        canvas.drawRect(rect, linePaint);
        for (int i = 1; i < 3; i++) {
            float x = rect.left + rect.width() * i / 3;
            float y = rect.top + rect.height() * i / 3;
            canvas.drawLine(x, rect.top, x, rect.bottom, linePaint);
            canvas.drawLine(rect.left, y, rect.right, y, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!overlayVisible || getBitmap() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                float[] values = new float[9];
                getImageMatrix().getValues(values);
                float scale = values[Matrix.MSCALE_X];
                if (dragMode == DRAG_MOVE) {
                    moveBy((event.getX() - lastX) / scale, (event.getY() - lastY) / scale);
                } else if (dragMode == DRAG_CORNER) {
                    float[] point = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
                    Matrix inverse = new Matrix();
                    getImageMatrix().invert(inverse);
                    inverse.mapPoints(point);
                    dragCornerTo(point[0], point[1]);
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                break;
            default:
                dragMode = DRAG_NONE;
                break;
        }
        return dragMode != DRAG_NONE;
    }

    /** Takes a corner when the touch is near one, else the rectangle when the touch is in it. */
    private void startDrag(float x, float y) {
        RectF rect = viewRect();
        float[] cornersX = {rect.left, rect.right, rect.right, rect.left};
        float[] cornersY = {rect.top, rect.top, rect.bottom, rect.bottom};
        dragMode = rect.contains(x, y) ? DRAG_MOVE : DRAG_NONE;
        for (int i = 0; i < 4; i++) {
            if (Math.hypot(x - cornersX[i], y - cornersY[i]) < touchSlop) {
                dragMode = DRAG_CORNER;
                dragCorner = i;
            }
        }
        lastX = x;
        lastY = y;
    }

    private void moveBy(float dx, float dy) {
        Bitmap bitmap = getBitmap();
        dx = Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, dx));
        dy = Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    /** Moves the dragged corner (0 top left, clockwise) to x, y; the opposite corner stays. */
    private void dragCornerTo(float x, float y) {
        Bitmap bitmap = getBitmap();
        boolean left = dragCorner == 0 || dragCorner == 3;
        boolean top = dragCorner < 2;
        float anchorX = left ? cropRect.right : cropRect.left;
        float anchorY = top ? cropRect.bottom : cropRect.top;
        float maxW = left ? anchorX : bitmap.getWidth() - anchorX;
        float maxH = top ? anchorY : bitmap.getHeight() - anchorY;
        float w = Math.max(MIN_SIZE, Math.min(maxW, left ? anchorX - x : x - anchorX));
        float h = Math.max(MIN_SIZE, Math.min(maxH, top ? anchorY - y : y - anchorY));
        if (aspectRatio > 0) {
            h = w / aspectRatio;
            if (h > maxH) {
                h = maxH;
                w = h * aspectRatio;
            }
        }
        float l = left ? anchorX - w : anchorX;
        float t = top ? anchorY - h : anchorY;
        cropRect.set(l, t, l + w, t + h);
    }
}

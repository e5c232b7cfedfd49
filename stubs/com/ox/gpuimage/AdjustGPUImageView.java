package com.ox.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stands in for com.ox.gpuimage.AdjustGPUImageView (the maker's OpenGL image view, served by no
 * registry): a view that keeps its picture and filter in a {@link GPUImage}, draws the filtered
 * picture and gives it back. Its selective (radial) and tilt-shift (linear) blur keep a circle or a
 * band sharp and blur the rest; a finger moves the sharp part, two fingers size it.
 */
public class AdjustGPUImageView extends View {
    private final GPUImage gpuImage;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF drawRect = new RectF();
    private GPUImage.ScaleType scaleType;
    private Bitmap rendered;

    private boolean selectiveBlurEnable;
    private boolean tiltShiftEnable;
    private float selectiveBlurSize = 2f;
    private float tiltShiftBlurSize = 2f;
    /** The sharp part: its centre as fractions of the picture, its radius as a fraction of the shorter side. */
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private float radius = 0.25f;
    private float pinchStartSpacing;
    private float pinchStartRadius;

    public AdjustGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gpuImage = new GPUImage(context, false);
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.setFilter(filter);
        requestRender();
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        this.scaleType = scaleType;
        invalidate();
    }

    /** Filters (and blurs) the picture again and redraws it. */
    public void requestRender() {
        if (rendered != null) {
            rendered.recycle();
        }
        rendered = getCurrentBitmap();
        invalidate();
    }

    /** The picture with the filter and the blur applied, at the picture's size; null without a picture. */
    public Bitmap getCurrentBitmap() {
        Bitmap filtered = gpuImage.getBitmapWithFilterApplied();
        return filtered == null ? null : applyBlur(filtered);
    }

    /** The given picture with the given filter and this view's blur applied. */
    public Bitmap getCurrentBitmap(Bitmap bitmap, GPUImageFilter filter) {
        return applyBlur(gpuImage.getExternalBitmapWithFilterApplied(bitmap, filter));
    }

    public void setSelectiveBlurEnable(boolean enable) {
        selectiveBlurEnable = enable;
    }

    public boolean isSelectiveBlurEnable() {
        return selectiveBlurEnable;
    }

    public void setTiltShiftEnable(boolean enable) {
        tiltShiftEnable = enable;
    }

    public boolean isTiltShiftEnable() {
        return tiltShiftEnable;
    }

    /** How strong the selective blur is (the callers give 1 to 3). */
    public void setSelectiveBlurSize(float size) {
        selectiveBlurSize = size;
    }

    /** How strong the tilt-shift blur is (the callers give 1 to 3). */
    public void setTiltShiftBlurSize(float size) {
        tiltShiftBlurSize = size;
    }

    private Bitmap applyBlur(Bitmap bitmap) {
        if (!selectiveBlurEnable && !tiltShiftEnable) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // halving averages 2x2 pixels each time: 3 to 5 halvings, as the blur size is 1 to 3
        int halvings = 2 + Math.round(selectiveBlurEnable ? selectiveBlurSize : tiltShiftBlurSize);
        Bitmap small = bitmap;
        for (int i = 0; i < halvings && small.getWidth() > 1 && small.getHeight() > 1; i++) {
            Bitmap half = Bitmap.createScaledBitmap(small, small.getWidth() / 2, small.getHeight() / 2, true);
            if (small != bitmap) {
                small.recycle();
            }
            small = half;
        }
        Bitmap blurred = Bitmap.createScaledBitmap(small, w, h, true);
        int[] sharp = new int[w * h];
        int[] soft = new int[w * h];
        bitmap.getPixels(sharp, 0, w, 0, 0, w, h);
        blurred.getPixels(soft, 0, w, 0, 0, w, h);
        if (small != bitmap) {
            small.recycle();
        }
        blurred.recycle();
        float cx = centerX * w;
        float cy = centerY * h;
        float r = radius * Math.min(w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float d = selectiveBlurEnable ? (float) Math.hypot(x - cx, y - cy) : Math.abs(y - cy);
                float t = Math.max(0f, Math.min(1f, (d - r) / (r * 0.5f + 1f)));
                int i = y * w + x;
                sharp[i] = mix(sharp[i], soft[i], t);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(sharp, 0, w, 0, 0, w, h);
        return result;
    }

    private static int mix(int a, int b, float t) {
        return Color.argb(
                Math.round(Color.alpha(a) + (Color.alpha(b) - Color.alpha(a)) * t),
                Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    private void updateDrawRect() {
        if (rendered == null) {
            drawRect.setEmpty();
        } else if (scaleType == GPUImage.ScaleType.CENTER_INSIDE) {
            float scale = Math.min(getWidth() / (float) rendered.getWidth(), getHeight() / (float) rendered.getHeight());
            float dw = rendered.getWidth() * scale;
            float dh = rendered.getHeight() * scale;
            drawRect.set((getWidth() - dw) / 2, (getHeight() - dh) / 2, (getWidth() + dw) / 2, (getHeight() + dh) / 2);
        } else {
            drawRect.set(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateDrawRect();
        if (rendered != null && !rendered.isRecycled()) {
            canvas.drawBitmap(rendered, null, drawRect, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((!selectiveBlurEnable && !tiltShiftEnable) || rendered == null) {
            return super.onTouchEvent(event);
        }
        updateDrawRect();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moveCenter(event.getX(), event.getY());
                tellBlur(false);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pinchStartSpacing = spacing(event);
                pinchStartRadius = radius;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && pinchStartSpacing > 0) {
                    radius = Math.max(0.05f, Math.min(1f, pinchStartRadius * spacing(event) / pinchStartSpacing));
                } else {
                    moveCenter(event.getX(), event.getY());
                }
                tellBlur(true);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pinchStartSpacing = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinchStartSpacing = 0;
                if (gpuImage.blurEventListener != null) {
                    gpuImage.blurEventListener.onDismissBlurEffect();
                }
                requestRender();
                break;
            default:
                break;
        }
        return true;
    }

    private void moveCenter(float x, float y) {
        if (drawRect.width() > 0 && drawRect.height() > 0) {
            centerX = Math.max(0f, Math.min(1f, (x - drawRect.left) / drawRect.width()));
            centerY = Math.max(0f, Math.min(1f, (y - drawRect.top) / drawRect.height()));
        }
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** Tells the listener where the sharp part is on screen: first shown, or updated while moved. */
    private void tellBlur(boolean update) {
        GPUImage.OnBlurEventListener listener = gpuImage.blurEventListener;
        if (listener == null) {
            return;
        }
        float x = drawRect.left + centerX * drawRect.width();
        float y = drawRect.top + centerY * drawRect.height();
        float r = radius * Math.min(drawRect.width(), drawRect.height());
        if (selectiveBlurEnable) {
            if (update) {
                listener.updateBlurExcludeCircleRadiu(x, y, r);
            } else {
                listener.onShowBlurEffect(x, y, r);
            }
        } else if (update) {
            listener.updateLinearBlurExclude(x, y, getWidth(), r);
        } else {
            listener.onShowLinearBlurEffect(x, y, getWidth(), r);
        }
    }
}

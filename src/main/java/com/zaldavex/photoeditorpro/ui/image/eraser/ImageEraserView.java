package com.zaldavex.photoeditorpro.ui.image.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.zaldavex.photoeditorpro.ui.image.brush.PhotoStrokeView;

/**
 * The photo editor's eraser: shows the photo fitted into the view; strokes of the eraser brush (paint
 * style 1) make the photo transparent under them, strokes of the repair brush (style 2) bring it back.
 * Strokes are steps: the last one, or all, can be undone; while shown the source hides the strokes.
 * Behind the photo its background view shows where it is transparent. For the mixer it erases the
 * mixer's second photo, handing the erased picture back after each stroke with where it lies.
 */
public class ImageEraserView extends PhotoStrokeView {
    private int paintStyle = 1;
    private int eraseWidth = 30;
    private int repairWidth = 30;
    private boolean showSource;
    private EraserListener listener;
    private EraserBgView bgView;
    private EraserRefreshListener refreshListener;
    private RectF eraseOriginalRect;
    private RectF eraseContentRect;

    public ImageEraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSrcBitmap(Bitmap source) {
        setSource(source);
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

    public void setShowSrc(boolean showSource) {
        this.showSource = showSource;
        invalidate();
    }

    /** Undoes the last stroke. */
    public void performOneStep() {
        removeLastStroke();
    }

    /** Undoes every stroke. */
    public void performTwoStep() {
        removeStrokes();
    }

    /** Forgets the strokes. */
    public void reset() {
        strokes.clear();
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
            Paint paint = strokePaint(stroke);
            if (!stroke.clears) {
                BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(toView);
                paint.setShader(shader);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            }
            canvas.drawPath(stroke.path, paint);
        }
        return result;
    }

    /** Fits the photo, and shows its background view where it lies. */
    @Override
    protected void fit() {
        super.fit();
        if (source != null && getWidth() > 0 && bgView != null) {
            RectF shown = new RectF(0, 0, source.getWidth(), source.getHeight());
            toView.mapRect(shown);
            int[] location = new int[2];
            getLocationInWindow(location);
            shown.offset(location[0], location[1]);
            bgView.setBgRect(shown);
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
        super.onDraw(canvas);
    }

    @Override
    protected int brushSize() {
        return paintStyle == 1 ? eraseWidth : repairWidth;
    }

    /** The eraser clears; the repair brush paints the photo back. */
    @Override
    protected boolean clearsNow() {
        return paintStyle == 1;
    }

    @Override
    protected void strokesChanged() {
        super.strokesChanged();
        if (listener != null) {
            listener.onStepChanged(strokes.size());
        }
    }

    /** Hands on the erased picture and says the stroke ended. */
    @Override
    protected void onStrokeEnd() {
        super.onStrokeEnd();
        if (refreshListener != null) {
            refreshListener.onRefresh(getDestBitmap(), eraseOriginalRect, eraseContentRect);
        }
        if (listener != null) {
            listener.onEraseFinished();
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

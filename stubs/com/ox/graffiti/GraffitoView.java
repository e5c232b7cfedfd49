package com.ox.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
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
 * Stands in for com.ox.graffiti.GraffitoView (the maker's doodle view, served by no registry): shows
 * a picture and paints finger strokes over it on a layer of its own, in a colour (colour type 1), as
 * a mosaic of the picture (other colour types) or with a picture brush; the eraser brush clears the
 * layer. Strokes can be undone one by one or all at once; the picture with its strokes is the content.
 */
public class GraffitoView extends View {
    /** The brush type of the eraser. */
    private static final int ERASER = 268435457;
    /** The side, in picture pixels, of a mosaic tile. */
    private static final int MOSAIC_TILE = 12;

    private Bitmap picture;
    private Bitmap layer;
    private final List<Stroke> strokes = new ArrayList<Stroke>();
    private Stroke current;
    private final Matrix toPicture = new Matrix();
    private final Matrix toView = new Matrix();
    private int brushType;
    private int colorType = 1;
    private int brushColor = Color.RED;
    private float brushWidth = 20;
    private float eraserWidth = 20;
    private Bitmap brushImage;
    private float contentPadding;
    private boolean hasPopView;
    private OnDrawGraffitoListener listener;
    private RectF boundRect;

    public GraffitoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture with no strokes. */
    public void loadBitmap(Bitmap bitmap, boolean fit) {
        strokes.clear();
        updateBitmap(bitmap);
    }

    /** Puts another picture under the strokes. */
    public void updateBitmap(Bitmap bitmap) {
        picture = bitmap;
        layer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        redraw();
        requestLayout();
    }

    /** The picture with the strokes painted on it. */
    public Bitmap getContentBitmap() {
        Bitmap content = picture.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(content).drawBitmap(layer, 0, 0, null);
        return content;
    }

    /** Lets the picture and the strokes go. */
    public void release() {
        strokes.clear();
        picture = null;
        layer = null;
        invalidate();
    }

    /** Strokes count only inside this rect of the view (the picture's content); it is the part that is saved. */
    public void setBoundRect(RectF rect) {
        boundRect = new RectF(rect);
    }

    /** Whether a stroke has been painted. */
    public boolean isDirty() {
        return !strokes.isEmpty();
    }

    /** Draws the strokes of the bound rect (the whole view without one) onto a canvas of its content scaled by scale. */
    public void drawDoodles(Canvas canvas, float scale) {
        if (layer == null) {
            return;
        }
        canvas.save();
        canvas.scale(scale, scale);
        if (boundRect != null) {
            canvas.translate(-boundRect.left, -boundRect.top);
        }
        canvas.drawBitmap(layer, toView, null);
        canvas.restore();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            redraw();
        }
    }

    /** Takes away every stroke. */
    public void reset(int mosaicType) {
        strokes.clear();
        redraw();
    }

    public boolean isEmpty() {
        return strokes.isEmpty();
    }

    public int getBrushType() {
        return brushType;
    }

    public void setBrushType(int brushType) {
        this.brushType = brushType;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
        brushImage = null;
    }

    public int getBrushColor() {
        return brushColor;
    }

    public void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
    }

    /** Paints with the picture of this drawable, tiled. */
    public void setCustomResource(int drawableRes) {
        brushImage = BitmapFactory.decodeResource(getResources(), drawableRes);
    }

    public void setBrushWidth(float width) {
        brushWidth = width;
    }

    public void setEraserWidth(float width) {
        eraserWidth = width;
    }

    public void setContentPadding(float padding) {
        contentPadding = padding;
        requestLayout();
    }

    /** A popup lies over the view: the next touch only closes it. */
    public void setHasPopView(boolean hasPopView) {
        this.hasPopView = hasPopView;
    }

    /** Whether two fingers zoom the picture; this stand-in never zooms. */
    public void setScalable(boolean scalable) {
    }

    public void setOnDrawGraffitoListener(OnDrawGraffitoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (picture != null) {
            RectF src = new RectF(0, 0, picture.getWidth(), picture.getHeight());
            RectF dst = new RectF(contentPadding, contentPadding, getWidth() - contentPadding, getHeight() - contentPadding);
            toView.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            toView.invert(toPicture);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (picture != null) {
            canvas.drawBitmap(picture, toView, null);
            canvas.drawBitmap(layer, toView, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (picture == null || !isEnabled()) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        toPicture.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onDrawTouched();
                }
                if (hasPopView) {
                    return false;
                }
                current = new Stroke(newPaint());
                current.path.moveTo(point[0], point[1]);
                current.path.lineTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(point[0], point[1]);
                    if (listener != null) {
                        listener.onDrawing(this, point[0], point[1]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    strokes.add(current);
                    current = null;
                    if (listener != null) {
                        listener.onDrawFinished(this, 1f, 1f);
                    }
                }
                break;
            default:
                current = null;
                break;
        }
        redraw();
        return true;
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        float scale = toPicture.mapRadius(1f);
        if (brushType == ERASER) {
            paint.setStrokeWidth(eraserWidth * scale);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            return paint;
        }
        paint.setStrokeWidth(brushWidth * scale);
        if (brushImage != null) {
            paint.setShader(new BitmapShader(brushImage, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } else if (colorType == 1) {
            paint.setColor(brushColor);
        } else {
            paint.setShader(new BitmapShader(mosaic(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        return paint;
    }

    /** The picture in tiles of one colour each. */
    private Bitmap mosaic() {
        Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, picture.getWidth() / MOSAIC_TILE),
                Math.max(1, picture.getHeight() / MOSAIC_TILE), false);
        return Bitmap.createScaledBitmap(small, picture.getWidth(), picture.getHeight(), false);
    }

    private void redraw() {
        if (layer == null) {
            return;
        }
        layer.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(layer);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        if (current != null) {
            canvas.drawPath(current.path, current.paint);
        }
        invalidate();
    }

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    /** Hears the strokes. */
    public interface OnDrawGraffitoListener {
        void onDrawFinished(View view, float lastScale, float newScale);

        void onDrawing(View view, float x, float y);

        void onDrawTouched();
    }
}

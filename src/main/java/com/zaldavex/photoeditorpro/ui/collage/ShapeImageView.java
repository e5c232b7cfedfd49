/*
 * Image view that draws its bitmap scaled to cover the whole view and centred, optionally cropped
 * to a circle or masked by a shape drawable. Layout supplies the size through updateBounds, and
 * the image setters keep a bitmap plus a matrix that updateMatrix recomputes when the size or the
 * bitmap changes. draw uses that bitmap directly; drawables that aren't bitmaps fall back to
 * normal ImageView drawing. Nothing is drawn until the first layout has set a size.
 */
package com.zaldavex.photoeditorpro.ui.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import defaultpackage.ViewRectUtil;

public class ShapeImageView extends ImageView {

    private Path clipPath = new Path();
    private boolean clipCircle = false;
    /**
     * Half the view width, refreshed on every layout pass and used as the circle clip radius.
     */
    private int radius;

    private RectF viewBounds;
    /**
     * Same size as viewBounds but at the origin, for placing the shape drawable in local
     * coordinates.
     */
    private RectF localBounds;
    private Paint maskPaint;
    private Matrix matrix;
    private Drawable shapeDrawable;
    private Bitmap imageBitmap;
    private Paint bitmapPaint;

    private static final Xfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private boolean boundsReady;

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            updateBounds(ViewRectUtil.getViewRect(this));
        }
        radius = getWidth() / 2;
    }

    private void init() {
        setWillNotDraw(false);

        boundsReady = false;
        matrix = new Matrix();
        viewBounds = new RectF();
        localBounds = new RectF();

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setXfermode(srcInMode);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void updateBounds(RectF newBounds) {
        // Runs only for the first size or a changed one, so repeated layouts at the same size
        // don't rebuild the matrix or redraw.
        if (!boundsReady || !viewBounds.equals(newBounds)) {
            boundsReady = true;
            viewBounds.set(newBounds);
            localBounds.set(0, 0, viewBounds.width(), viewBounds.height());

            if (imageBitmap != null) {
                updateMatrix();
            }

            invalidate();
        }
    }

    public void setClipCircle(boolean clipCircle) {
        // Takes effect on the next draw, since nothing is invalidated here, and only when no shape
        // drawable is set.
        this.clipCircle = clipCircle;
    }


    @Override
    public void draw(Canvas canvas) {
        if (!boundsReady) {
            // 尺寸确定之前不绘制
            return;
        }

        // No bitmap means a non-bitmap drawable or none at all, which ImageView draws itself.
        if (imageBitmap == null) {
            super.draw(canvas);
            return;
        }

        if (shapeDrawable == null) {
            if (clipCircle) {
                clipPath.reset();
                clipPath.addCircle(getWidth() / 2, getHeight() / 2, radius, Path.Direction.CW);
                canvas.clipPath(clipPath);
            }
            canvas.drawBitmap(imageBitmap, matrix, bitmapPaint);
        } else {
            // Shape and bitmap are composed in an offscreen layer so SRC_IN blends the bitmap only
            // against the shape, not against anything already on the canvas; restoreToCount then
            // merges the result.
            final int saveCount = canvas.saveLayer(0, 0, viewBounds.width(), viewBounds.height(), null, Canvas.ALL_SAVE_FLAG);

            shapeDrawable.setBounds((int) localBounds.left, (int) localBounds.top,
                    (int) localBounds.right, (int) localBounds.bottom);
            shapeDrawable.draw(canvas);

            // SRC_IN keeps bitmap pixels only where the shape has alpha, weighted by that alpha.
            canvas.drawBitmap(imageBitmap, matrix, maskPaint);

            canvas.restoreToCount(saveCount);
        }


    }

    private void updateMatrix() {

        matrix.reset();

        float bitmapWidth = imageBitmap.getWidth();
        float bitmapHeight = imageBitmap.getHeight();

        float viewWidth = viewBounds.width();
        float viewHeight = viewBounds.height();

        float scale = 1f;
        float tx = 0f;
        float ty = 0f;

        // Centre-crop: the overflowing side is centred with a negative offset. E.g. a 200 by 100
        // bitmap in a 100 by 100 view is wider, so the scaled width is 100*200/100 = 200, scale
        // 200/200 = 1 and tx = (100-200)/2 = -50.
        if (bitmapWidth / bitmapHeight >= viewWidth / viewHeight) {
            // 高充满, 宽居中
            bitmapHeight = viewHeight * bitmapWidth  / bitmapHeight;
            scale = bitmapHeight / imageBitmap.getWidth();
            tx = (viewWidth - bitmapHeight) / 2f;
        } else {
            // 宽充满, 高居中
            bitmapWidth = viewWidth * bitmapHeight / bitmapWidth;
            scale = viewWidth / imageBitmap.getWidth();
            ty = (viewHeight - bitmapWidth) / 2f;
        }

        // Scaling about the origin comes first, so the later shift is in view pixels.
        matrix.postScale(scale, scale, 0, 0);
        matrix.postTranslate(tx, ty);
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
        imageBitmap = bm;

        // Before the first layout the matrix is left for updateBounds to compute.
        if (boundsReady && imageBitmap != null) {
            updateMatrix();
        }

        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        Drawable drawable = getResources().getDrawable(resId);

        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // This path leaves ImageView's own drawable alone; draw never uses it while
                // imageBitmap is set.
                imageBitmap = ((BitmapDrawable) drawable).getBitmap();

                if (boundsReady && imageBitmap != null) {
                    updateMatrix();
                }

            } else {
                imageBitmap = null;
                super.setImageDrawable(drawable);
            }
        } else {
            imageBitmap = null;
        }

        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                imageBitmap = ((BitmapDrawable) drawable).getBitmap();

                if (boundsReady && imageBitmap != null) {
                    updateMatrix();
                }

            } else {
                // Non-bitmap drawables clear imageBitmap so draw hands them to ImageView.
                imageBitmap = null;
                super.setImageDrawable(drawable);
            }
        } else {
            imageBitmap = null;
        }

        invalidate();
    }


    public void setShapeBitmap(Bitmap bitmap) {
        // A new wrapper is made on each call; draw resizes it to the view before drawing.
        shapeDrawable = new BitmapDrawable(getResources(), bitmap);

        invalidate();
    }

    public void setShapeResouce(int resId) {
        // A resId of 0 or below removes the shape, returning draw to the plain or circle path.
        if (resId > 0) {
            shapeDrawable = getResources().getDrawable(resId);
        } else {
            shapeDrawable = null;
        }

        invalidate();
    }

    public void setShapeDrawable(Drawable drawable) {
        if (drawable != null) {
            shapeDrawable = drawable;
        } else {
            shapeDrawable = null;
        }

        invalidate();
    }
}

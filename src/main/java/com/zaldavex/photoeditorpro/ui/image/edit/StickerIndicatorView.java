/*
 * Draws a screen-wide strip with a marker bitmap at horizontal offset offsetX, where each slot is
 * baseWidth wide, moved by whole slots (setIndex) or by pixels (moveBy). With no background, only
 * the marker is drawn at alpha 0xcc. After setBg, a vertically flipped copy of the given bitmap
 * fills the strip and is masked by the marker through DST_IN, then the areas left and right of the
 * marker are filled with the paint color.
 */
package com.zaldavex.photoeditorpro.ui.image.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaldavex.photoeditorpro.R;

import defaultpackage.AppContext;
import defaultpackage.BitmapInfoProvider;

public class StickerIndicatorView extends View {

    /**
     * Slot width in pixels, read once when the class loads through the app-wide context.
     */
    public static final float baseWidth =
            AppContext.getContext().getResources().getDimension(R.dimen.eo);
    private Rect bgDstRect;
    private PorterDuffXfermode dstInMode;
    private Bitmap indicatorBitmap;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float offsetX;
    private int bitmapWidth;
    private int bitmapHeight;
    private int currentIndex;
    private Bitmap flippedBg;
    private Rect bgSrcRect;
    private RectF leftRect, rightRect;

    public StickerIndicatorView(Context context) {
        this(context, null);
    }

    public StickerIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.f4));
        indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nf);
        bitmapHeight = indicatorBitmap.getHeight();
        bitmapWidth = indicatorBitmap.getWidth();
        dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // Destination spans the full screen width at the marker bitmap's height.
        bgDstRect = new Rect(0, 0, BitmapInfoProvider.screenWidth, bitmapHeight);

        currentIndex = 0;
        // Centers the marker in slot 0. For example, baseWidth 100 and bitmapWidth 41 give 50 - 20
        // = 30, since bitmapWidth / 2 is integer division.
        offsetX = baseWidth / 2 - bitmapWidth / 2;
        // The two rects leave a gap exactly as wide as the marker at offsetX, and onDraw fills
        // everything outside that gap.
        leftRect = new RectF(0, 0, offsetX, bitmapHeight);
        rightRect = new RectF(offsetX + bitmapWidth, 0, BitmapInfoProvider.screenWidth, bitmapHeight);
        // The software layer gives the view its own offscreen buffer, so DST_IN masks only this
        // view's pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs: the size is always screen width by marker height.
        setMeasuredDimension(BitmapInfoProvider.screenWidth, bitmapHeight);
    }

    public void setIndex(int index) {
        if (index == currentIndex) return;
        // Moves by whole slots relative to the current index, e.g. from index 0 to 3 with
        // baseWidth 100 adds 300. The same index returns early.
        offsetX = offsetX + baseWidth * (index - currentIndex);
        leftRect.set(0, 0, offsetX, bitmapHeight);
        rightRect.set(offsetX + bitmapWidth, 0, BitmapInfoProvider.screenWidth, bitmapHeight);
        currentIndex = index;
        invalidate();
    }

    /**
     * Shifts by any pixel amount without changing currentIndex, so a later setIndex counts its
     * slots from this moved offset.
     */
    public void moveBy(float delta) {
        offsetX = offsetX + delta;
        leftRect.set(0, 0, offsetX, bitmapHeight);
        rightRect.set(offsetX + bitmapWidth, 0, BitmapInfoProvider.screenWidth, bitmapHeight);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flippedBg != null) {
            // bgSrcRect takes the top bitmapHeight rows of the flipped copy, which are the bottom
            // rows of the original, stretched across the strip.
            canvas.drawBitmap(flippedBg, bgSrcRect, bgDstRect, paint);
            paint.setXfermode(dstInMode);
            canvas.drawBitmap(indicatorBitmap, offsetX, 0, paint);
            paint.setXfermode(null);
            canvas.drawRect(leftRect, paint);
            canvas.drawRect(rightRect, paint);
        } else {
            paint.setAlpha(0xcc);
            canvas.drawBitmap(indicatorBitmap, offsetX, 0, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the flipped copy on detach; setBg must be called again after reattaching for the
        // background to return.
        if (flippedBg != null && !flippedBg.isRecycled()) {
            flippedBg.recycle();
        }
        flippedBg = null;
    }

    public void setBg(Bitmap bitmap) {
        // Null or recycled input is ignored, leaving any earlier background in place.
        if (bitmap != null && !bitmap.isRecycled()) {
            Matrix matrix = new Matrix();
            // A scale of (1, -1) mirrors the bitmap top to bottom.
            matrix.setScale(1, -1);
            flippedBg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            // Built only on the first call, so later bitmaps reuse the first one's width for the
            // source rect.
            if (bgSrcRect == null) {
                bgSrcRect = new Rect(0, 0, flippedBg.getWidth(), bitmapHeight);
            }
            invalidate();
        }
    }
}

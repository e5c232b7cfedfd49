/*
 * Displays a tall bitmap scaled to fit between a top and a bottom inset, with two draggable
 * horizontal handles marking a band of image rows, and lets a progress value stretch or squeeze
 * that band. setBitmap stores the image, and onLayout then calls layoutCrop, which builds the
 * image matrix and places the band over the middle half of the image; until then onDraw paints
 * nothing and touches go to the base View. setProgress turns 0..100 into cropOffset, clampHandles
 * spreads the handles by it, and onDraw paints the image in slices so that the band is drawn at
 * its changed height. On finger-up or getCurBitmap, cropBitmap bakes the offset into a new bitmap,
 * re-anchors the matrix and resets progress to 50, notifying the ProgressListener.
 */
package com.zaldavex.photoeditorpro.ui.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaldavex.photoeditorpro.R;

import defaultpackage.AppContext;
import defaultpackage.DisplayUtils;
import defaultpackage.TextViewStyler;
import defaultpackage.ViewRectUtil;

/**
 * 长图自定义裁切
 */
public class TailImageView extends View {

    /**
     * Height of the line drawn along each handle; onDraw puts the line on the outer side of the
     * band and centres the handle drawable on the line's midpoint.
     */
    private static final float handleThickness = DisplayUtils.dpToPx(AppContext.getContext(), 2);// 控制柄高度
    private static final float edgePadding = DisplayUtils.dpToPx(AppContext.getContext(), 6);// 控制柄与裁剪区域边缘的距离
    /**
     * Half-height of the touch zone around each handle: a down event counts only if it lies
     * strictly within this distance above or below the handle's Y.
     */
    private final int basePadding = DisplayUtils.dpToPx(AppContext.getContext(), 20);//控制柄拖动像阀值
    /**
     * Offset in pixels reached at progress 0 or 100; setProgress maps 50 to 0, 75 to half of this
     * value and 0 to its negative.
     */
    private static final int progressRange = DisplayUtils.dpToPx(AppContext.getContext(), 24);//进度调节范围
    /**
     * setProgress never lets the image height plus offset go below this, and sets atMinSize when
     * it clamps here.
     */
    private static final int minVisibleHeight = DisplayUtils.dpToPx(AppContext.getContext(), 60);// 最小可视的高度
    /**
     * Smallest distance clampHandles leaves between the handles when a negative offset squeezes
     * the band.
     */
    private static final int handleGap = DisplayUtils.dpToPx(AppContext.getContext(), 2);//上下控制柄的间隔

    private Paint linePaint;//控制柄画笔
    private Paint overlayPaint;//遮罩层画笔
    private TextPaint tipPaint;//按下tips画笔

    private String tipText;//按下提示

    private Bitmap originalBitmap; // 传进来的原始图片
    /**
     * Bitmap that is actually drawn and cropped; it starts as originalBitmap and is replaced by
     * each result of cropBitmap, so crops accumulate until reset or setBitmap.
     */
    private Bitmap currentBitmap;
    /**
     * Drawn for an idle handle; handlePressed is drawn for the handle named by activeHandle.
     */
    private Drawable handleNormal;
    private Drawable handlePressed;

    private ProgressListener progressListener;//进度监听器

    private RectF viewBounds;//view边界
    private RectF cropRect;//裁切边界,除去padding及控制柄高度，面板边界
    private RectF imageRect;//图片在面板中矩形区域
    private Rect bitmapRect;//源图片矩形区域
    private RectF targetRect;//经过裁切偏移后动态矩形区域
    private RectF selectionRect;//变化时图片的矩形区域
    private RectF topMaskRect;
    private RectF bottomMaskRect;
    /**
     * Scratch rectangles reused by every drawBitmap call so nothing is allocated while drawing;
     * their contents are only meaningful right after they are set.
     */
    private Rect srcRect;
    private RectF drawDestRect;

    /**
     * Handle positions in view coordinates at zero offset; clampHandles moves topHandleY and
     * bottomHandleY away from these by half the offset each, and they are refreshed from the
     * handles only while the offset is zero or after a crop is baked.
     */
    private float cropTop;
    private float cropBottom;

    /**
     * Maps currentBitmap pixels into view coordinates; set by setImageMatrix and shifted
     * vertically by cropBitmap.
     */
    private Matrix imageMatrix;

    private int activeHandle = 0;// 当前响应点击事件的控制柄 0:无 1:上 2:下
    private boolean showTips = true;//显示提示
    private boolean layoutReady;//布局是否已经准备好
    /**
     * Set by setProgress: true after a clamp to minVisibleHeight, false after a clamp to the view
     * height, and left unchanged otherwise.
     */
    private boolean atMinSize;
    /**
     * When set, onDraw paints originalBitmap whole and skips the slices, the tip and the handles.
     */
    private boolean showFullImage;

    /**
     * Positive values stretch the band and negative values squeeze it; isModified treats any
     * non-zero value as an edit.
     */
    private float cropOffset = 0; // 变化距离
    private float topHandleY; //顶部控制柄的Y轴坐标
    private float bottomHandleY; //底部控制柄的Y轴坐标
    private float topInset = DisplayUtils.dpToPx(AppContext.getContext(), 32); //裁切，顶部控制柄高度
    private float bottomInset = DisplayUtils.dpToPx(AppContext.getContext(), 32); //裁切，底部控制柄高度
    private float tipTextWidth;//按下提示宽度

    private StaticLayout tipLayout;

    /**
     * View pixels per bitmap pixel, read from the matrix's X scale; the fit keeps the aspect
     * ratio, so the same factor converts view Y positions to bitmap rows.
     */
    private float imageScale = 1;

    public TailImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TailImageView(Context context) {
        this(context, null);
    }

    public TailImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates the paints and reusable rectangles and loads the tip text and handle drawables. It
     * calls setProgress(50) before any layout: imageRect and viewBounds are still empty, so 0 + 0
     * >= 0 takes the view-height branch, the offset and both handles stay at 0, and 50 is
     * returned.
     */
    private void init() {
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(Color.parseColor("#332599ff"));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#7fffffff"));

        tipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextSize(DisplayUtils.dpToPx(AppContext.getContext(), 16));
        tipPaint.setTypeface(TextViewStyler.typeface);

        layoutReady = false;

        viewBounds = new RectF();

        cropRect = new RectF();
        imageRect = new RectF();
        bitmapRect = new Rect();
        targetRect = new RectF();

        imageMatrix = new Matrix();
        selectionRect = new RectF();
        topMaskRect = new RectF();
        bottomMaskRect = new RectF();

        srcRect = new Rect();
        drawDestRect = new RectF();

        tipText = getResources().getString(R.string.f_);
        setProgress(50); //把位置调到中间

        // Registering a click listener makes the view clickable, so super.onTouchEvent claims a
        // down event outside the handles and the rest of that gesture still reaches this view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                invalidate();
            }
        });

        handleNormal = getResources().getDrawable(R.drawable.r9);
        handlePressed = getResources().getDrawable(R.drawable.r9);
    }

    /**
     * Builds the crop geometry only once per bitmap: layoutReady blocks later passes, and
     * setBitmap with restore clears it so the next layout pass rebuilds the geometry for the new
     * image. A missing or recycled bitmap leaves the view unlaid.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!layoutReady && originalBitmap != null && !originalBitmap.isRecycled()) {
            layoutCrop(ViewRectUtil.getViewRect(this));
        }
    }

    /**
     * Layout crop for a specific view size and offset.
     *
     * @param rect The size and offset of the new view.
     */
    private void layoutCrop(RectF rect) {
        // Recomputes when not yet laid out or when the size changed; the bounds are moved to the
        // origin so all later drawing uses the view's own coordinates.
        if (!layoutReady || !viewBounds.equals(rect)) {
            viewBounds.set(rect);
            viewBounds.offset(-viewBounds.left, -viewBounds.top);

            // The image area excludes topInset and bottomInset so the handles have room outside
            // it; the matrix fits the bitmap to this area's size and then shifts it to the area's
            // corner.
            cropRect.set(viewBounds.left, viewBounds.top + topInset, viewBounds.right, viewBounds.bottom - bottomInset);
            RectF imageCropRect = new RectF(cropRect);
            imageCropRect.offset(-cropRect.left, -cropRect.top);

            setImageMatrix(imageCropRect, cropRect.left, cropRect.top);

            // Set up the initial crop region.
            float dy = imageRect.height() / 4;

            // The band starts as the middle half of the fitted image: with imageRect.top 100 and a
            // height of 800, dy is 200, which gives cropTop 300 and cropBottom 700.
            cropTop = imageRect.top + dy;
            cropBottom = imageRect.bottom - dy;

            topHandleY = cropTop;
            bottomHandleY = cropBottom;

            // The tip is laid out at the image width and ellipsized at its single-line width plus
            // one; tipTextWidth then takes the widest line so onDraw can centre the block
            // horizontally.
            float desiredWidth = StaticLayout.getDesiredWidth(tipText, tipPaint);
            tipLayout = new StaticLayout(tipText, 0, tipText.length(), tipPaint, (int) imageRect.width(),
                    Layout.Alignment.ALIGN_NORMAL, 1, 0, false, TextUtils.TruncateAt.END, (int) (desiredWidth + 1));

            int lineCount = tipLayout.getLineCount();

            tipTextWidth = tipLayout.getLineWidth(0);

            for (int i = 1; i < lineCount; i++) {
                float lineWidth = tipLayout.getLineWidth(i);
                if (lineWidth > tipTextWidth) {
                    tipTextWidth = lineWidth;
                }
            }

            layoutReady = true;
        }
    }

    /**
     * In crop mode this draws the image slices, then the tip over the band while tips are shown,
     * then each handle as a line on the outer side of the band with its drawable near the right
     * edge.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!layoutReady) return;

        // getHandleSpan returns the shared selectionRect, so the later getHandleSpan(true) call
        // overwrites handleRect as well; the tip is therefore centred in the span between the live
        // handles.
        RectF handleRect = getHandleSpan(false);

        RectF topMask = getTopMask(imageRect, handleRect);
        RectF bottomMask = getBottomMask(imageRect, handleRect);

        if (showFullImage) {
            drawFullImage(canvas);
        } else {
            drawImageSlices(canvas, bitmapRect, imageRect, topMask, handleRect, bottomMask, this.currentBitmap, cropOffset, imageScale);

            if (isShowTips()) {

                RectF rectF = getHandleSpan(true);

                canvas.drawRect(rectF, overlayPaint);

                float textWidth = tipTextWidth;
                float textHeight = tipLayout.getHeight();

                // Centring example: a span 300 wide and text 120 wide put the text 90 from the
                // span's left edge.
                float paddingWidth = (handleRect.width() - textWidth) / 2;
                float paddingHeight = (handleRect.height() - textHeight) / 2;

                float canvasX = paddingWidth + handleRect.left;
                float canvasY = paddingHeight + handleRect.top;

                int i = canvas.save();
                canvas.translate(canvasX, canvasY);

                tipLayout.draw(canvas);

                canvas.restoreToCount(i);

            }

            // When the top handle has been dragged below the bottom one, the drawing is mirrored
            // so each line still sits outside the band: the top line goes below topHandleY and the
            // bottom line above bottomHandleY.
            if (topHandleY > bottomHandleY) {
                canvas.drawRect(viewBounds.left, topHandleY, viewBounds.right, handleThickness + topHandleY, linePaint);
                canvas.drawRect(viewBounds.left, bottomHandleY - handleThickness, viewBounds.right, bottomHandleY, linePaint);

                Drawable topHandle = activeHandle == 1 ? handlePressed : handleNormal;
                Drawable bottomHandle = activeHandle == 2 ? handlePressed : handleNormal;

                // Handle drawables are placed edgePadding from the view's right edge and centred
                // vertically on the middle of their line.
                int topHandleX1 = Math.round(viewBounds.right - edgePadding - topHandle.getIntrinsicWidth());
                int topHandleY1 = Math.round(topHandleY + handleThickness / 2 - topHandle.getIntrinsicHeight() / 2);
                topHandle.setBounds(topHandleX1, topHandleY1, topHandleX1 + topHandle.getIntrinsicWidth(), topHandleY1 + topHandle.getIntrinsicHeight());
                topHandle.draw(canvas);

                int bottomHandleX1 = Math.round(viewBounds.right - edgePadding - bottomHandle.getIntrinsicWidth());
                int bottomHandleY1 = Math.round(bottomHandleY - handleThickness / 2 - bottomHandle.getIntrinsicHeight() / 2);
                bottomHandle.setBounds(bottomHandleX1, bottomHandleY1, bottomHandleX1 + bottomHandle.getIntrinsicWidth(), bottomHandleY1 + bottomHandle.getIntrinsicHeight());
                bottomHandle.draw(canvas);
            } else {
                // Normal order: the top line sits above topHandleY and the bottom line below
                // bottomHandleY.
                canvas.drawRect(viewBounds.left, topHandleY - handleThickness, viewBounds.right, topHandleY, linePaint);
                canvas.drawRect(viewBounds.left, bottomHandleY, viewBounds.right, bottomHandleY + handleThickness, linePaint);

                Drawable topHandle = activeHandle == 1 ? handlePressed : handleNormal;
                Drawable bottomHandle = activeHandle == 2 ? handlePressed : handleNormal;

                int topHandleX1 = Math.round(viewBounds.right - edgePadding - topHandle.getIntrinsicWidth());
                int topHandleY1 = Math.round(topHandleY - handleThickness / 2 - topHandle.getIntrinsicHeight() / 2);
                topHandle.setBounds(topHandleX1, topHandleY1, topHandleX1 + topHandle.getIntrinsicWidth(), topHandleY1 + topHandle.getIntrinsicHeight());
                topHandle.draw(canvas);

                int bottomHandleX1 = Math.round(viewBounds.right - edgePadding - bottomHandle.getIntrinsicWidth());
                int bottomHandleY1 = Math.round(bottomHandleY + handleThickness / 2 - bottomHandle.getIntrinsicHeight() / 2);
                bottomHandle.setBounds(bottomHandleX1, bottomHandleY1, bottomHandleX1 + bottomHandle.getIntrinsicWidth(), bottomHandleY1 + bottomHandle.getIntrinsicHeight());
                bottomHandle.draw(canvas);
            }
        }

    }


    /**
     * Draws the bitmap in three slices: the rows above the band, the band itself and the rows
     * below it. Here imageRect is the bitmap's own bounds and targetRect is the fitted image area
     * in the view, and `scale` receives cropOffset. View positions become bitmap rows through
     * imageScale: with imageScale 0.5, targetRect.top 100 and a band from 300 to 500, the rows are
     * 400..800. With an offset of -40 the band is drawn from 320 to 480, 160 tall instead of 200.
     * A slice of zero height is skipped.
     */
    private void drawImageSlices(
            Canvas canvas, Rect imageRect, RectF targetRect,
            RectF topMask, RectF handleSpan, RectF bottomMask, Bitmap bitmap, float scale, float imageScale) {

        boolean hasTopMask = topMask.height() != 0;
        boolean hasHandleSpan = handleSpan.height() != 0;
        boolean hasBottomMask = bottomMask.height() != 0;

        int width = imageRect.width();

        float cellHeight = scale / 2;

        int srcTop;
        int srcBottom;

        float dstTop;
        float dstBottom;

        if (hasHandleSpan) {
            // 实际比例下srcRect坐标
            srcTop = Math.round((handleSpan.top - targetRect.top) / imageScale);
            srcBottom = Math.round((handleSpan.bottom - targetRect.top) / imageScale);

            srcRect.set(0, srcTop, width, srcBottom);

            dstTop = targetRect.top + srcTop * imageScale - cellHeight;
            dstBottom = targetRect.top + srcBottom * imageScale + cellHeight;

            drawDestRect.set(handleSpan.left, dstTop, handleSpan.right, dstBottom);
            canvas.drawBitmap(bitmap, srcRect, drawDestRect, null);

        } else {
            // With an empty band only the split row is computed, and the slices above and below
            // meet there.
            srcTop = Math.round((handleSpan.top - targetRect.top) / imageScale);
            dstTop = targetRect.top + srcTop * imageScale;
            dstBottom = dstTop;
            srcBottom = srcTop;
        }

        if (hasTopMask) {
            srcRect.set(0, 0, width, srcTop);
            drawDestRect.set(topMask.left, targetRect.top - cellHeight, topMask.right, dstTop);

            canvas.drawBitmap(bitmap, srcRect, drawDestRect, null);
        }

        if (hasBottomMask) {
            srcRect.set(0, srcBottom, width, imageRect.bottom);
            drawDestRect.set(bottomMask.left, dstBottom, bottomMask.right, targetRect.bottom + cellHeight);

            canvas.drawBitmap(bitmap, srcRect, drawDestRect, null);
        }
    }


    /**
     * Fits originalBitmap, not the cropped currentBitmap, inside cropRect, keeping its aspect
     * ratio and centring it on the other axis. For a 1080x5400 bitmap in a 1000x1500 area, 0.2 is
     * below 0.667, so the height limits: a scale of 1500/5400 gives an image 300 wide placed 350
     * from the left.
     */
    private void drawFullImage(Canvas canvas) {
        srcRect.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());

        float width = cropRect.width();
        float height = cropRect.height();

        float originalWidth = srcRect.width();
        float originalHeight = srcRect.height();

        if (originalWidth / originalHeight > width / height) {
            // 说明宽比较明显
            float scale = width / originalWidth;
            float targetHeight = scale * originalHeight;

            drawDestRect.set(0, 0, width, targetHeight);
            drawDestRect.offset(cropRect.left, cropRect.top + (height - targetHeight) / 2);

        } else {
            // 说明长比较明显
            float scale = height / originalHeight;
            float targetWidth = scale * originalWidth;

            drawDestRect.set(0, 0, targetWidth, height);
            drawDestRect.offset(cropRect.left + (width - targetWidth) / 2, cropRect.top);

        }

        canvas.drawBitmap(originalBitmap, srcRect, drawDestRect, null);
    }

    /**
     * A down event near a handle grabs it, and the top handle is tested first, so it wins when
     * both are in range. Moves then drag the grabbed handle, and up bakes the result with
     * applyCrop. getAction is compared unmasked, so multi-touch pointer events and cancels fall
     * into the default branch and release the handle.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;

        if (!layoutReady) {
            handled = super.onTouchEvent(event);
            return handled;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (isTouchingHandle(event.getY(), topHandleY)) {
                    // Grabbing top handle edge.
                    activeHandle = 1;
                    setShowTips(true);

                } else if (isTouchingHandle(event.getY(), bottomHandleY)) {
                    // Grabbing bottom handle.
                    activeHandle = 2;
                    setShowTips(true);

                } else {
                    // Touch outside of the handles.
                    activeHandle = 0;
                    setShowTips(false);
                    handled = super.onTouchEvent(event);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Move the grabbed handle.
                if (activeHandle == 1) {
                    // Clamping to targetRect keeps the handle on the image as it is currently
                    // drawn, including the offset.
                    topHandleY = clamp(event.getY(), targetRect.top, targetRect.bottom);
                    // The drag becomes the new base only while no offset is applied; with an
                    // offset the base stays until applyCrop.
                    saveHandles();
                    invalidate();

                } else if (activeHandle == 2) {
                    bottomHandleY = clamp(event.getY(), targetRect.top, targetRect.bottom);
                    saveHandles();
                    invalidate();

                }
                handled = super.onTouchEvent(event);
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (activeHandle == 1 || activeHandle == 2) {
                    applyCrop();
                }
                activeHandle = 0;
                setShowTips(false);
                handled = super.onTouchEvent(event);
                break;
            }

            default:
                activeHandle = 0;
                setShowTips(false);
                handled = super.onTouchEvent(event);
                break;
        }

        return handled;
    }


    private boolean isTouchingHandle(float y, float handleY) {
        return handleY - basePadding < y && handleY + basePadding > y;
    }

    private float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    /**
     * Returns the band between the base positions (tip false) or between the live handles (tip
     * true), ordered so it is valid whichever handle is higher. The local named top holds the
     * larger Y and becomes the rectangle's bottom edge. Every call overwrites the same
     * selectionRect.
     */
    private RectF getHandleSpan(boolean tip) {

        if (tip) {
            float top = Math.max(topHandleY, bottomHandleY);
            float bottom = Math.min(topHandleY, bottomHandleY);

            selectionRect.set(imageRect.left, bottom, imageRect.right, top);
        } else {
            float top = Math.max(cropTop, cropBottom);
            float bottom = Math.min(cropTop, cropBottom);

            selectionRect.set(imageRect.left, bottom, imageRect.right, top);
        }

        return selectionRect;
    }

    /**
     * Both masks reuse fields and span the full image width from an image edge to the band; a band
     * touching an image edge yields a zero-height mask, which the drawing code skips.
     */
    private RectF getTopMask(RectF imageRect, RectF handleRect) {
        topMaskRect.set(imageRect.left, imageRect.top, imageRect.right, handleRect.top);
        return topMaskRect;
    }

    private RectF getBottomMask(RectF imageRect, RectF handleRect) {
        bottomMaskRect.set(imageRect.left, handleRect.bottom, imageRect.right, imageRect.bottom);
        return bottomMaskRect;
    }


    /**
     * 切换，重设bitmap
     *
     * @param bitmap  切换的bitmap
     * @param restore 是否要回复偏移的位置
     */
    public void setBitmap(Bitmap bitmap, boolean restore) {
        // A null bitmap is ignored. Any earlier crop is dropped because currentBitmap is reset to
        // the new image; with restore false the previous matrix and band are kept as they are.
        if (bitmap != null) {

            originalBitmap = bitmap;

            currentBitmap = originalBitmap;

            bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

            // Clearing layoutReady makes the next onLayout rebuild the matrix, the band and the
            // tip layout for this bitmap.
            if (restore) layoutReady = false;
        }
    }

    /**
     * Sets the crop offset from a progress value, where 50 means no offset.
     *
     * @param progress the requested progress.
     * @return the progress matching the offset actually applied.
     */
    public int setProgress(int progress) {

        // Example: if progressRange is 48 px, progress 75 gives an offset of 24 and progress 0
        // gives -48.
        cropOffset = progressRange * ((progress - 50) / 50f);

        invalidate();

        // If the image plus offset would reach the view height, the offset is cut so the image
        // exactly fills it. The returned progress is recomputed from the final offset, rounding
        // half up, so the caller can move its slider back: a range of 48 and an offset of 12 give
        // 12.5 + 50 + 0.5, which is 63.
        if (imageRect.height() + cropOffset >= viewBounds.height()) {
            // Limited by the view height.

            cropOffset = viewBounds.height() - imageRect.height();

            clampHandles();

            // targetRect grows or shrinks by half the offset at each end, keeping the image
            // centred on its original middle.
            targetRect.set(imageRect.left, imageRect.top - cropOffset / 2, imageRect.right, imageRect.bottom + cropOffset / 2);

            atMinSize = false;

            progress = (int) ((cropOffset / progressRange) * 50 + 50 + 0.5f);

            return progress;
        } else if (imageRect.height() + cropOffset <= minVisibleHeight) {
            cropOffset = minVisibleHeight - imageRect.height();

            clampHandles();

            targetRect.set(imageRect.left, imageRect.top - cropOffset / 2, imageRect.right, imageRect.bottom + cropOffset / 2);

            atMinSize = true;

            progress = (int) ((cropOffset / progressRange) * 50 + 50 + 0.5f);

            return progress;
        }

        // In the unclamped case the caller's progress is returned as given, even if clampHandles
        // has reduced the offset.
        clampHandles();

        targetRect.set(imageRect.left, imageRect.top - cropOffset / 2, imageRect.right, imageRect.bottom + cropOffset / 2);

        return progress;
    }

    public boolean isMinSize() {
        return atMinSize;
    }

    /**
     * Clamp handles to current cropOffset.
     */
    private void clampHandles() {
        // A band that is empty in bitmap rows cannot be stretched, so the offset is dropped and
        // the handles return to the base.
        if (isCropEmpty()) {
            cropOffset = 0;
            topHandleY = cropTop;
            bottomHandleY = cropBottom;
        } else if (topHandleY > bottomHandleY) {
            if (cropOffset < 0) {
                //maxOffset:cropTop - cropBottom - handleGap
                float maxOffset = cropTop - cropBottom - handleGap;
                cropOffset = Math.max(Math.min(-maxOffset, 0), cropOffset);
            }

            topHandleY = cropTop + cropOffset / 2;
            bottomHandleY = cropBottom - cropOffset / 2;
        } else if (topHandleY < bottomHandleY) {
            if (cropOffset < 0) {
                //maxOffset:cropBottom - cropTop - handleGap
                float maxOffset = cropBottom - cropTop - handleGap;
                cropOffset = Math.max(Math.min(-maxOffset, 0), cropOffset);
            }

            // Normal order: a positive offset moves the top handle up and the bottom one down by
            // half of it each, and a negative offset does the reverse.
            topHandleY = cropTop - cropOffset / 2;
            bottomHandleY = cropBottom + cropOffset / 2;
        } else {
            // Equal handles leave no band, so the offset is dropped.
            cropOffset = 0;
            topHandleY = cropTop;
            bottomHandleY = cropBottom;
        }
    }

    /**
     * Checks the base band, not the live handles, after converting both edges to bitmap rows: with
     * imageScale 0.25 and edges 200 and 200.1 below imageRect.top, both map to row 800, so the
     * band counts as empty.
     */
    private boolean isCropEmpty() {

        RectF handleSpan = getHandleSpan(false);

        return (float) Math.round((handleSpan.top - imageRect.top) / imageScale) == Math.round((handleSpan.bottom - imageRect.top) / imageScale);

    }

    /**
     * Fits the original bitmap inside the given size with ScaleToFit.CENTER, which keeps the
     * aspect ratio and centres it, then shifts it by the offset into view coordinates; imageRect
     * and targetRect both become the mapped bounds. For example, 1080x5400 into 1000x1500 gives a
     * scale of about 0.278 and an image of 300x1500 starting 350 from the left.
     */
    private void setImageMatrix(RectF targetRect, float offsetX, float offsetY) {

        imageMatrix.reset();

        float originalWidth = originalBitmap.getWidth();
        float originalHeight = originalBitmap.getHeight();

        RectF originalRect = new RectF(0, 0, originalWidth, originalHeight);

        imageMatrix.setRectToRect(originalRect, targetRect, Matrix.ScaleToFit.CENTER);

        imageMatrix.postTranslate(offsetX, offsetY);

        RectF mappedRect = new RectF(0, 0, originalWidth, originalHeight);
        imageMatrix.mapRect(imageRect, mappedRect);

        this.targetRect.set(imageRect);

        float[] values = new float[9];
        imageMatrix.getValues(values);

        imageScale = values[Matrix.MSCALE_X];

    }

    private void saveHandles() {
        if (cropOffset == 0) {
            cropTop = topHandleY;
            cropBottom = bottomHandleY;
        }
    }

    private void applyCrop() {
        cropBitmap();
    }

    /**
     * Bakes the current offset into a new bitmap: the rows above the band are copied unchanged,
     * the band is stretched or squeezed by cropOffset/imageScale rows, and the rows below follow
     * it. The matrix is then shifted by half the offset so the new bitmap sits where the offset
     * image was drawn. Progress returns to 50 and the listener is told. With no offset only that
     * reset happens.
     */
    private void cropBitmap() {

        if (!targetRect.equals(imageRect)) {

            int height = Math.round(targetRect.height() / imageScale);

            Bitmap bitmap = Bitmap.createBitmap(currentBitmap.getWidth(), height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);

            RectF handleRect = getHandleSpan(false);

            RectF topMask = getTopMask(imageRect, handleRect);
            RectF bottomMask = getBottomMask(imageRect, handleRect);


            boolean hasTopMask = topMask.height() != 0;
            boolean hasHandleSpan = handleRect.height() != 0;
            boolean hasBottomMask = bottomMask.height() != 0;

            int srcTop;
            int srcBottom;

            float dstTop;
            float dstBottom;

            // Here the destination is bitmap-sized, so the rows outside the band are copied one to
            // one.
            int width = bitmapRect.width();

            // Example: with imageScale 0.5 and an offset of -40, this is -40 rows, so a 3000-row
            // bitmap becomes 2920 rows, and a band of rows 400..800 is drawn into rows 400..720.
            float cellHeight = (cropOffset / 2) / imageScale;

            if (hasHandleSpan) {
                // 实际比例下srcRect坐标
                srcTop = Math.round((handleRect.top - imageRect.top) / imageScale);
                srcBottom = Math.round((handleRect.bottom - imageRect.top) / imageScale);

                srcRect.set(0, srcTop, width, srcBottom);

                dstTop = srcTop;
                dstBottom = cellHeight * 2 + srcBottom;

                drawDestRect.set(0, dstTop, width, dstBottom);
                canvas.drawBitmap(currentBitmap, srcRect, this.drawDestRect, null);
            } else {
                srcTop = Math.round((handleRect.top - imageRect.top) / imageScale);
                dstTop = srcTop;
                dstBottom = srcTop;
                srcBottom = srcTop;
            }

            if (hasTopMask) {
                srcRect.set(0, 0, width, srcTop);
                drawDestRect.set(0, 0, width, dstTop);
                canvas.drawBitmap(currentBitmap, srcRect, this.drawDestRect, null);
            }

            if (hasBottomMask) {
                srcRect.set(0, srcBottom, width, bitmapRect.bottom);
                drawDestRect.set(0, dstBottom, width, height);
                canvas.drawBitmap(currentBitmap, srcRect, this.drawDestRect, null);
            }

            currentBitmap = bitmap;
            bitmapRect.set(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());

            float dy = -(this.targetRect.height() - this.imageRect.height()) / 2;

            this.imageMatrix.postTranslate(0, dy);

            RectF mapRect = new RectF(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());

            this.imageMatrix.mapRect(this.imageRect, mapRect);

            targetRect.set(imageRect);

            // The live handles become the new base, which clampHandles then uses at zero offset.
            cropTop = this.topHandleY;
            cropBottom = this.bottomHandleY;

            setProgress(50);

            if (this.progressListener != null) {
                this.progressListener.onProgressChanged(50);
            }

        } else {
            setProgress(50);

            if (this.progressListener != null) {
                this.progressListener.onProgressChanged(50);
            }
        }

    }


    /**
     * Bakes any pending offset before returning, so the result matches what is drawn; it resets
     * progress to 50 and notifies the listener even when nothing changed.
     */
    public Bitmap getCurBitmap() {

        cropBitmap();

        return currentBitmap;
    }

    /**
     * Drops all baked crops and rebuilds the matrix and the middle-half band from cropRect, so it
     * relies on a layout having completed; it ends by notifying 50 and showing the tip.
     */
    public void reset() {

        currentBitmap = originalBitmap;

        bitmapRect.set(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());

        RectF imageCropRect = new RectF(cropRect);
        imageCropRect.offset(-cropRect.left, -cropRect.top);
        setImageMatrix(imageCropRect, cropRect.left, cropRect.top);

        // Set up the initial crop region.
        float dy = imageRect.height() / 4;

        cropTop = imageRect.top + dy;
        cropBottom = imageRect.bottom - dy;

        topHandleY = cropTop;
        bottomHandleY = cropBottom;

        setProgress(50);

        if (progressListener != null) {
            progressListener.onProgressChanged(50);
        }

        setShowTips(true);
    }


    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void showCropMode() {
        showFullImage = false;
        invalidate();

    }

    /**
     * Only the drawing changes; touches still move the handles.
     */
    public void showFullImage() {
        showFullImage = true;
        invalidate();
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
        invalidate();
    }

    /**
     * Counts as modified while an offset is pending, or once any crop has been baked, because
     * currentBitmap is compared by reference with the original.
     */
    public boolean isModified() {
        return cropOffset != 0 || currentBitmap != originalBitmap;
    }

    /**
     * In this view it is called only with 50, after a crop, a no-op crop or a reset.
     */
    public interface ProgressListener {
        void onProgressChanged(int value);
    }


}

/*
 * Clips its own drawing to a rounded rectangle on Lollipop and later, and draws a highlight bitmap
 * on top that sweeps in from beyond the left edge. prepareBitmap runs once both the size and a
 * resource id are known. It scales the bitmap to the view height, places it just left of the view,
 * computes the travel distance and calls start. start builds three ValueAnimators with equal
 * duration and different delays. The listener classes reach the matrix, travel distance, offset
 * and animators through the static accessors. Detaching cancels and drops all three animators.
 */
package com.b1.b2.b3.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import defaultpackage.AppContext;
import defaultpackage.DisplayUtils;
import defaultpackage.ShimmerEndListener;
import defaultpackage.ShimmerSecondListener;
import defaultpackage.ShimmerStartListener;
import defaultpackage.ShimmerUpdateListener;

/**
 * 反光闪过的动画的view
 */
public class ShimmerClipView extends View {
    /**
     * The sweep speed is 600 dp per second in pixels, computed once from the app context when the
     * class loads.
     */
    private static float pixelsPerSecond = DisplayUtils.dpToPx(AppContext.getContext(), 600.0F); // 每秒移动的距离，调整这个值以设定高亮扫描移动速度
    private ValueAnimator firstAnimator;
    private ValueAnimator secondAnimator;
    private ValueAnimator thirdAnimator;
    private Path clipPath;
    private Bitmap bitmap;
    private Matrix matrix;

    private int totalWidth;

    private int viewWidth;
    private int viewHeight;

    /**
     * setBitmapResId clears this flag so a new resource gets loaded.
     */
    private boolean prepared = false;

    private int bitmapResId = 0;

    private float cornerRadius = 0f;

    private boolean running = false;

    public ShimmerClipView(Context context) {
        super(context, null);
    }

    public ShimmerClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void prepareBitmap() {
        if (prepared) return;

        // The path is created before the resource check, so draw always has a path. With no
        // resource, prepared stays false and draw retries on every frame.
        clipPath = new Path();

        if (bitmapResId == 0) return;
        bitmap = BitmapFactory.decodeResource(getResources(), bitmapResId);

        matrix = new Matrix();
        matrix.reset();
        // Example: a 300x60 view and a 40x120 bitmap give scale 0.5 and a 20 px scaled width. The
        // start translation is then -20 and totalWidth is 320.
        float scale = viewHeight / (float) bitmap.getHeight(); // bitmap 缩放比例
        matrix.setScale(scale, scale);
        matrix.postTranslate(-(bitmap.getWidth() * scale), 0); // 设置 bitmap 的移动起点在 view 左侧屏幕外
        totalWidth = (int) (viewWidth + (bitmap.getWidth() * scale)); // 此动画总共移动距离（等于 view 的宽度 + bitmap 缩放后的宽度）

        // start returns at once if running is already true, so the animators are built only on the
        // first successful preparation.
        start();
        prepared = true;
    }

    public void setBitmapResId(int resId) {
        bitmapResId = resId;
        prepared = false;
        if (viewWidth == 0 || viewHeight == 0) { // 此时 view 的宽高还未被测量过
            return;
        }
        prepareBitmap(); // 载入高亮 bitmap
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Integer division means a 45 px height caps the radius at 22.
        cornerRadius = Math.min(cornerRadius, viewHeight / 2);
        prepareBitmap(); // 载入高亮 bitmap
    }

    @Override
    public void draw(Canvas canvas) {
        if (!prepared) prepareBitmap();

        clipPath.reset();
        // The rounded-rect Path overload with float coordinates needs API 21, so older devices
        // draw unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clipPath.addRoundRect(0, 0, viewWidth, viewHeight, cornerRadius, cornerRadius, Path.Direction.CCW);
            canvas.clipPath(clipPath);
        }
        // Drawing the content after clipping keeps the background inside the rounded shape. The
        // bitmap is drawn afterwards, on top and also clipped.
        super.draw(canvas);

        if (!running) return;

        if (bitmap == null) return;

        // The matrix combines the scale with the current translation, and readMatrix exposes it
        // outside the class.
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * A single update listener is shared by all three animators.
     */
    ValueAnimator.AnimatorUpdateListener updateListener = new ShimmerUpdateListener(this);

    public void setCornerRadius(float radius) {
        // Called before layout, viewHeight is 0, so the radius becomes 0.
        cornerRadius = Math.min(radius, this.viewHeight / 2);
    }

    public void start() {
        if (running) return;
        running = true;
        // Duration is distance over speed. At density 2, 600 dp is 1200 px/s, so 320 px takes 266
        // ms.
        long time = (long) (totalWidth * 1000.0F / pixelsPerSecond); // 计算从左至右扫过顶部 View 所需时间
        firstAnimator = ValueAnimator.ofFloat(0, 1.0f);
        firstAnimator.setStartDelay(800);
        firstAnimator.setDuration(time);
        firstAnimator.addUpdateListener(updateListener);

        secondAnimator = ValueAnimator.ofFloat(0, 1.0f);
        secondAnimator.setStartDelay(200);
        secondAnimator.setDuration(time);
        secondAnimator.addUpdateListener(updateListener);

        thirdAnimator = ValueAnimator.ofFloat(0, 1.0f);
        thirdAnimator.setStartDelay(600);
        thirdAnimator.setDuration(time);
        thirdAnimator.addUpdateListener(updateListener);

        firstAnimator.addListener(new ShimmerStartListener(this));
        secondAnimator.addListener(new ShimmerSecondListener(this));
        thirdAnimator.addListener(new ShimmerEndListener(this));

        // Only the first animator is started in this method. The second and third carry 200 ms and
        // 600 ms delays.
        firstAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (firstAnimator != null){
            // Removing listeners before cancel keeps cancel from firing their cancel and end
            // callbacks.
            firstAnimator.removeAllListeners();
            firstAnimator.cancel();
        }

        if (secondAnimator != null){
            secondAnimator.removeAllListeners();
            secondAnimator.cancel();
        }

        if (thirdAnimator != null){
            thirdAnimator.removeAllListeners();
            thirdAnimator.cancel();
        }

        firstAnimator = null;
        secondAnimator = null;
        thirdAnimator = null;
    }

    /**
     * Written and read only through the static setOffset and getOffset. setOffset also returns the
     * value it stored.
     */
    private int offset;

    /**
     * These public static accessors give listener classes in another package access to private
     * state.
     */
    public static Matrix readMatrix(ShimmerClipView shimmerClipView) {
        return shimmerClipView.matrix;
    }

    public static int getTotalWidth(ShimmerClipView shimmerClipView) {
        return shimmerClipView.totalWidth;
    }

    public static ValueAnimator getFirstAnimator(ShimmerClipView shimmerClipView) {
        return shimmerClipView.firstAnimator;
    }

    public static int setOffset(ShimmerClipView shimmerClipView, int i) {
        shimmerClipView.offset = i;
        return i;
    }

    public static ValueAnimator getSecondAnimator(ShimmerClipView shimmerClipView) {
        return shimmerClipView.secondAnimator;
    }

    public static int getOffset(ShimmerClipView shimmerClipView) {
        return shimmerClipView.offset;
    }

    public static ValueAnimator getThirdAnimator(ShimmerClipView shimmerClipView) {
        return shimmerClipView.thirdAnimator;
    }
}

/*
 * Draws a shine bitmap that sweeps from left to right across the view, repeating every 1.5 s after
 * start is called. onSizeChanged records the size and loads the bitmap, scaled to the view's
 * height. onDraw derives position and opacity from wall-clock time and ends by invalidating, so it
 * redraws continuously while running. The unavailable flag suppresses drawing whenever the size is
 * zero or the bitmap cannot be scaled.
 */
package com.b1.b2.b3.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.b1.b2.b3.R;

import defaultpackage.DisplayUtils;

/**
 * 反光闪过的动画的view
 */
public class GlassShineView extends View {
    private final long duration = 1500;
    private Context context;
    private int viewWidth;
    private int viewHeight;
    private Paint paint;

    /**
     * This peak opacity is reached when the bitmap's centre is at mid-width.
     */
    private final float maxAlpha = 0.6f;

    /**
     * When true, the next drawn frame resets startTime and begins a new sweep.
     */
    private boolean needsRestart = true;

    private Bitmap glassBitmap;

    private long elapsedTime = 0;
    private long startTime = 0;
    private long currentTime = 0;

    private boolean running = false;

    private boolean unavailable = false;

    public GlassShineView(Context context) {
        this(context, null);
    }

    public GlassShineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void start() {
        running = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means this view never consumes touches, so they go to the parent's
        // handling.
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) return;
        if (unavailable) return;

        long now = System.currentTimeMillis();
        if (needsRestart) {
            needsRestart = false;
            startTime = now;
        }

        currentTime = now;
        elapsedTime = (currentTime - startTime);
        // The frame that passes 1500 ms is still drawn, with rate clamped to 1, and the frame
        // after it starts over.
        if (elapsedTime > duration) {
            needsRestart = true;
        }
        float deltaTime = elapsedTime / (float) duration;
        float rate = deltaTime > 1f ? 1f : deltaTime;
        int width = viewWidth;

        // Example: width 1000, bitmap 200 wide, 750 ms elapsed. Rate is 0.5, drawLeft becomes 500
        // - 100 = 400, and drawMiddle is 500.
        int drawLeft = (int) (rate * width);
        drawLeft -= glassBitmap.getWidth() / 2;
        int drawMiddle = drawLeft + glassBitmap.getWidth() / 2;

        float alpha;
        // Alpha rises linearly from 0 at either edge to maxAlpha at the centre. A centre at 500 of
        // 1000 gives 0.6, which is paint alpha 153. A centre at 250 gives 0.3, which is alpha 76.
        if (drawMiddle >= width * 0.5f) {
            alpha = (width - drawMiddle) / (width * 0.5f) * maxAlpha;
        } else {
            alpha = drawMiddle / (width * 0.5f) * maxAlpha;
        }

        paint.setAlpha((int) ( 255f * alpha));

        canvas.drawBitmap(glassBitmap, drawLeft, 0, paint);
        // Invalidating from inside onDraw schedules the next frame, and that forms the animation
        // loop.
        invalidate();
    }

    private void updateSize() {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // A zero dimension skips loading and blocks drawing until a later size change.
        if (viewWidth == 0 || viewHeight == 0) {
            unavailable = true;
        } else {
            unavailable = false;
            loadGlassBitmap();
        }
    }

    private void loadGlassBitmap() {
        glassBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ad_button_animation_glass2);

        int oldWidth = glassBitmap.getWidth();
        int oldHeight = glassBitmap.getHeight();

        int height = viewHeight;
        // The width keeps the source aspect ratio. A 100x400 source in a 200 px tall view gives
        // width 50.
        int width = (int) (viewHeight / (float) oldHeight * oldWidth);

        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);

        // Rejects an empty source, a non-positive target, or a target whose pixel area exceeds the
        // screen's area.
        if (oldHeight == 0 || oldWidth == 0 || height <= 0 || width <= 0 || width * height > screenWidth * screenHeight) {
            unavailable = true;
            return;
        }
        unavailable = false;

        try {
            Bitmap bitmap = Bitmap.createScaledBitmap(glassBitmap, width, height, true);
            unavailable = false;

            glassBitmap = bitmap;
        } catch (Exception e) {
            // If scaling throws, glassBitmap keeps the unscaled decode, but drawing stays
            // disabled.
            unavailable = true;
        }
    }
}

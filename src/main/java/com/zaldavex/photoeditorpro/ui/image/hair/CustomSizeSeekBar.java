/*
 * Draws a horizontal size slider whose filled track widens from a thin line at the left to the
 * full thumb diameter at the right, with a round thumb on top of a larger circle. The geometry is
 * built once, on the first changed layout. After that, setProgress, setMax and touch events all go
 * through updateProgress, which reshapes the filled path, thumb and circle and requests a redraw.
 * Touches map x positions linearly onto 0..max and report each change to the StickerTabListener,
 * flagged as coming from the user or from code. Nothing is drawn until the first layout has run.
 */
package com.zaldavex.photoeditorpro.ui.image.hair;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaldavex.photoeditorpro.R;

import defaultpackage.AppContext;
import defaultpackage.DisplayUtils;
import defaultpackage.StickerTabListener;
import defaultpackage.TouchConstants;
import defaultpackage.ViewRectUtil;

public class CustomSizeSeekBar extends View {
    /**
     * Guards the one-time geometry setup; onDraw and updateProgress do nothing while it is false.
     */
    private boolean hasLayout = false;

    private RectF trackBounds;
    private RectF thumbBounds;
    private RectF dotBounds;
    private final int viewHeight;
    private final int trackHeight;
    private final int thumbSize;

    private Path trackPath;
    private Paint trackPaint;
    private Path progressPath;
    private Paint progressPaint;
    private Paint thumbPaint;
    private Paint dotPaint;

    private StickerTabListener listener;

    /**
     * Touch states: idle, pressed on the circle around the thumb but not yet moved past the slop
     * distance, or actively dragging.
     */
    private final int STATE_DRAGGING = 2;
    private final int STATE_PRESS_THUMB = 1;
    private final int STATE_IDLE = 0;
    private int touchState = STATE_IDLE;

    private int progress;
    private int max;
    private float touchDownX;

    public CustomSizeSeekBar(Context context) {
        this(context, null);
    }

    public CustomSizeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        // Sizes in pixels: trackHeight is the thin left end of the wedge and thumbSize the widest
        // right end and largest thumb diameter. viewHeight is the fixed view height and also the
        // diameter of the circle around the thumb.
        trackHeight = DisplayUtils.dpToPx(AppContext.getContext(), 1.0F);
        thumbSize = DisplayUtils.dpToPx(AppContext.getContext(), 24.0F);
        viewHeight = getResources().getDimensionPixelSize(R.dimen.ed);
    }

    private void initPaints() {
        setWillNotDraw(false);
        trackPath = new Path();
        progressPath = new Path();
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(AppContext.getContext().getResources().getColor(R.color.dl));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(AppContext.getContext().getResources().getColor(R.color.dm));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(AppContext.getContext().getResources().getColor(com.photolab.camera.R.color.size_seek_bar_circle_bg));

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(AppContext.getContext().getResources().getColor(R.color.dn));
        dotBounds = new RectF();
        thumbBounds = new RectF();
        max = 100;
    }

    private void layoutTrack() {
        // Runs only once, so later layouts with new bounds keep the first geometry.
        if (!hasLayout) {
            hasLayout = true;
            trackBounds = ViewRectUtil.getViewRect(this);
            // Moves the rect to local coordinates, then insets viewHeight/2 on each side so the
            // circle around the thumb stays inside the view at either end.
            trackBounds.offset(-trackBounds.left, -trackBounds.top);
            trackBounds.set(trackBounds.left + viewHeight / 2, trackBounds.top, trackBounds.right - viewHeight / 2, trackBounds.bottom);

            float l = trackBounds.left,
                   cy = trackBounds.centerY(),
                   t = cy - trackHeight / 2;
            float r = trackBounds.right - thumbSize / 2, t2 = trackBounds.centerY() - thumbSize / 2, b2 = t2 + thumbSize;

            float lx = trackBounds.left + trackHeight / 2,
                   ly = cy - trackHeight / 2;
            float r2 = trackBounds.right,
                   cy2 = trackBounds.centerY();
            float l2 = r2 - thumbSize, t3 = cy2 - thumbSize / 2, b3 = cy2 + thumbSize / 2;

            float b = t + trackHeight;

            // draw background
            trackPath.reset();
            // The background wedge runs from a trackHeight-tall left edge to a thumbSize-tall
            // right end capped by a half circle, then back along the bottom; a half circle of
            // diameter trackHeight rounds the left end.
            trackPath.moveTo(lx, ly);
            trackPath.lineTo(r, t2);
            trackPath.lineTo(r, b2);
            RectF rightArc = new RectF(l2, t3, r2, b3);
            trackPath.addArc(rightArc, -90,180);
            trackPath.lineTo(lx, b);
            trackPath.lineTo(lx, ly);
            RectF arcRect = new RectF(l, cy - trackHeight / 2, l + trackHeight, cy + trackHeight / 2);
            trackPath.addArc(arcRect, 270, -180);

            // Builds the filled part for any progress set before layout, since updateProgress
            // skipped it while hasLayout was false.
            updateProgress(progress, max);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            layoutTrack();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to an exact pixel size whatever the parent asks; width is measured
        // normally.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.ed), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasLayout) {
            canvas.drawPath(trackPath, trackPaint);
            canvas.drawPath(progressPath, progressPaint);
            // The circle is drawn before the thumb so the thumb sits on top of it.
            canvas.drawOval(dotBounds, dotPaint);
            canvas.drawOval(thumbBounds, thumbPaint);
        }
    }

    public void setMax(int max) {
        this.max = max;
        // Reshapes the drawing for the current progress against the new max.
        updateProgress(progress, this.max);
    }

    public void setProgress(int progress) {
        // Clamps into 0..max, so 150 with max 100 gives 100 and -5 gives 0; the listener gets
        // false to mark a change made from code.
        this.progress = Math.min(progress, max);
        this.progress = Math.max(0, this.progress);
        updateProgress(this.progress, max);
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, false);
        }
    }

    private void setProgressFromTouch(int progress) {
        this.progress = Math.min(progress, max);
        this.progress = Math.max(0, this.progress);
        updateProgress(this.progress, max);
        if (listener != null) {
            // Same clamping as setProgress, but true marks the change as user-driven.
            listener.onProgressChanged(this, this.progress, true);
        }
    }

    private void updateProgress(int p, int max) {
        if (hasLayout) {
            // The halves here are integer divisions; trackLength is how far the thumb's right edge
            // travels beyond its starting point.
            float trackLength = trackBounds.width() - trackHeight / 2 - thumbSize / 2;
            float percent = p * 1.f / max;

            float l = trackBounds.left,
                    cy = trackBounds.centerY(),
                    t = cy - trackHeight / 2;

            // Interpolates the wedge height and thumb diameter: with trackHeight 3 and thumbSize
            // 72, half progress gives 3 + 69 * 0.5 = 37.5.
            float curMaxHeight = trackHeight + (thumbSize - trackHeight) * 1.f * percent;
            // r is the thumb's right edge: at progress 0 it is left + trackHeight, and at max it
            // equals trackBounds.right, where the background wedge ends.
            float r = trackBounds.left + trackHeight / 2 + trackLength * percent + curMaxHeight / 2, t2 = trackBounds.centerY() - curMaxHeight / 2, b2 = t2 + curMaxHeight;

            float lx = trackBounds.left + trackHeight / 2,
                    ly = cy - trackHeight / 2;
            float r2 = r,
                    cy2 = trackBounds.centerY();
            float l2 = r2 - curMaxHeight, t3 = cy2 - curMaxHeight / 2, b3 = cy2 + curMaxHeight / 2;

            float b = t + trackHeight;

            progressPath.reset();
            progressPath.moveTo(lx, ly);
            // The filled wedge repeats the background shape but stops at the thumb centre, and its
            // right half circle uses the thumb's own bounds so the two line up.
            progressPath.lineTo(r - curMaxHeight / 2, t2);
            progressPath.lineTo(r - curMaxHeight / 2, b2);
            RectF rightArc = new RectF(l2, t3, r2, b3);
            progressPath.addArc(rightArc, -90,180);
            progressPath.lineTo(lx, b);
            progressPath.lineTo(lx, ly);
            RectF arcRect = new RectF(l, cy - trackHeight / 2, l + trackHeight, cy + trackHeight / 2);
            progressPath.addArc(arcRect, 270, -180);

            // update thumb
            thumbBounds.set(r - curMaxHeight, cy2 - curMaxHeight / 2, r, cy2 + curMaxHeight / 2);
            // update dot
            float thumbCenterX = thumbBounds.centerX();
            float thumbCenterY = thumbBounds.centerY();
            // The circle keeps a constant diameter of viewHeight and follows the thumb centre;
            // onTouchEvent also uses it as the hit area for pressing the thumb.
            float dotRadius = viewHeight / 2;
            dotBounds.set(thumbCenterX - dotRadius, thumbCenterY - dotRadius, thumbCenterX + dotRadius, thumbCenterY + dotRadius);
            invalidate();
        }
    }

    public void setOnSeekBarChangeListener(StickerTabListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            // A press inside the circle only arms the thumb; progress does not change until the
            // finger moves at least TOUCH_SLOP horizontally.
            if (dotBounds.contains((int)touchDownX, (int)event.getY())) {
                touchState = STATE_PRESS_THUMB;
            } else {
                if (listener != null) {
                    listener.onStartTracking(this);
                }
                // 拖动一次后的状态
                setProgressFromTouch((int) ((touchDownX - trackBounds.left) * 1.f / trackBounds.width() * max + 0.5f));
                touchState = STATE_DRAGGING;
            }
            invalidate();
        } else {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float moveX = event.getX();
                if (touchState == STATE_PRESS_THUMB) {
                    if (Math.abs(moveX - touchDownX) >= TouchConstants.TOUCH_SLOP) {
                        if (listener != null) {
                            listener.onStartTracking(this);
                        }
                        setProgressFromTouch((int) ((moveX - trackBounds.left) * 1.f / trackBounds.width() * max + 0.5f));
                        touchState = STATE_DRAGGING;
                    }
                } else if (touchState == STATE_DRAGGING) {
                    // Every move while dragging updates progress and notifies the listener, even
                    // when the value stays the same.
                    setProgressFromTouch((int) ((moveX - trackBounds.left) * 1.f / trackBounds.width() * max + 0.5f));
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                // Up or cancel returns to idle and ends tracking whichever state the gesture was
                // in.
                touchState = STATE_IDLE;
                if (listener != null) {
                    listener.onStopTracking(this);
                }
                invalidate();
            }
            // ACTION_DOWN always returns true so the view receives the rest of the gesture; other
            // actions return what View.onTouchEvent returns.
            result = super.onTouchEvent(event);
        }
        return result;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stays 100 until setMax is called.
     */
    public int getMax() {
        return max;
    }
}

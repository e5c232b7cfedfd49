/*
 * Clips what the children draw to a full-width rectangle whose bottom edge moves linearly, so
 * content is revealed from the top down on open and hidden from the bottom up on close. Both
 * animators write the shared clipBottom field and invalidate, and dispatchDraw reads it on every
 * frame, clipping only when it differs from the view height. A call to open or close is ignored
 * while either animator runs, and running animators are cancelled on detach.
 */
package com.zaldavex.photoeditorpro.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

public class ClipAnimationRelativeLayout extends RelativeLayout {
    private ValueAnimator openAnimator;
    private ValueAnimator closeAnimator;
    private Rect clipRect = new Rect();
    /**
     * Bottom edge in pixels of the visible region: the full height means no clipping, and 0 means
     * nothing is drawn. After a close finishes it stays at 0, so the children remain hidden until
     * an open, or until a resize while idle.
     */
    private int clipBottom;

    public ClipAnimationRelativeLayout(Context context) {
        super(context);
    }

    public ClipAnimationRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipAnimationRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 打开动画
     */
    public void animateOpen(int duration) {
        if (!isAnimating()) {
            clipRect.set(0, 0, getWidth(), getHeight());
            // Width and height are read once here, so the clip keeps this width for the whole run.
            // With a height of 400 and a duration of 200 ms, the value after 100 ms is 200 and the
            // upper half is drawn.
            openAnimator = ValueAnimator.ofFloat(0.0F, getHeight());
            clipBottom = 0;
            openAnimator.setDuration(duration);
            openAnimator.setInterpolator(new LinearInterpolator());
            openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    clipBottom = (int) value;
                    invalidate();
                }
            });
            openAnimator.start();
        }
    }

    /**
     * 关闭动画
     */
    public void animateClose(int duration) {
        if (!isAnimating()) {
            clipRect.set(0, 0, getWidth(), getHeight());
            // Starting from the full height means any frame drawn before the first update still
            // shows everything.
            clipBottom = getHeight();
            closeAnimator = ValueAnimator.ofFloat(getHeight(), 0.0F);
            closeAnimator.setDuration(duration);
            closeAnimator.setInterpolator(new LinearInterpolator());
            closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    clipBottom = (int) value;
                    invalidate();
                }
            });
            closeAnimator.start();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // During an animation the clip is left alone, so a resize does not jump it to the new full
        // height.
        if (!isAnimating()) {
            clipBottom = h;
        }
    }

    private boolean isAnimating() {
        return (openAnimator != null && openAnimator.isRunning()) || (closeAnimator != null && closeAnimator.isRunning());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (clipBottom != getHeight()) {
            clipRect.bottom = clipBottom;
            canvas.clipRect(clipRect);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimations();
    }

    private void cancelAnimations() {
        if (openAnimator != null && openAnimator.isRunning()) {
            openAnimator.cancel();
        }
        if (closeAnimator != null && closeAnimator.isRunning()) {
            closeAnimator.cancel();
        }
    }
}

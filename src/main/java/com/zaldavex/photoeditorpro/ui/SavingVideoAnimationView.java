package com.zaldavex.photoeditorpro.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The progress of a save that takes a while (an animated picture): a bar across the view and the percentage. */
public class SavingVideoAnimationView extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private ValueAnimator animator;

    public SavingVideoAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(0xFFFF4F6A);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows the view, at no progress. */
    public void start() {
        setVisibility(VISIBLE);
        setProgress(0);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    /** Moves the progress to target (0..100) over duration ms; callable from any thread. */
    public void animateTo(final int target, final long duration) {
        post(new Runnable() {
            @Override
            public void run() {
                if (animator != null) {
                    animator.cancel();
                }
                animator = ValueAnimator.ofInt(progress, target).setDuration(duration);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (progress < (int) animation.getAnimatedValue()) {
                            setProgress((int) animation.getAnimatedValue());
                        }
                    }
                });
                animator.start();
            }
        });
    }

    /** Hides the view, its progress back at none. */
    public void reset() {
        if (animator != null) {
            animator.cancel();
        }
        progress = 0;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barHeight = getHeight() / 40f;
        canvas.drawRect(0, (getHeight() - barHeight) / 2, getWidth() * progress / 100f, (getHeight() + barHeight) / 2, barPaint);
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - barHeight * 2, textPaint);
    }
}

package com.zaldavex.photoeditorpro.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView painted with a left-to-right colour gradient that ends in a fade colour; hidden at
 * first, its text is revealed from left to right by startAnimation.
 */
public class LinearGradientTextView extends TextView {
    /** Where the reveal starts: the whole text in the fade colour. */
    private static final float HIDDEN = -1.1f;

    private int[] colors;
    private LinearGradient gradient;
    private final Matrix matrix = new Matrix();
    private float reveal = HIDDEN;

    public LinearGradientTextView(Context context) {
        super(context);
    }

    public LinearGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The gradient runs from startColor to endColor across the text; fadeColor hides what is not revealed yet. */
    public void setGradientColors(int startColor, int endColor, int fadeColor) {
        colors = new int[]{startColor, endColor, fadeColor, fadeColor};
        updateGradient();
    }

    /** Reveals the text from left to right in duration ms; listener (may be null) hears the animation. */
    public void startAnimation(long duration, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(HIDDEN, 0f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                reveal = (Float) animation.getAnimatedValue();
                updateMatrix();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateGradient();
    }

    /** The gradient spans twice the width: the colours on the first half, the fade colour on the second. */
    private void updateGradient() {
        int width = getWidth();
        if (colors == null || width == 0) {
            return;
        }
        gradient = new LinearGradient(0, 0, width * 2, 0, colors, new float[]{0f, 0.5f, 0.55f, 1f},
                Shader.TileMode.CLAMP);
        getPaint().setShader(gradient);
        updateMatrix();
    }

    private void updateMatrix() {
        if (gradient != null) {
            matrix.setTranslate(reveal * getWidth(), 0);
            gradient.setLocalMatrix(matrix);
            invalidate();
        }
    }
}

/*
 * Radio group that animates the newly checked button. It registers itself as the superclass
 * listener, so setOnCheckedChangeListener stores the caller's listener, and onCheckedChanged calls
 * it after the animation starts. The new button's scale animates from 1x to 1.2x with an
 * overshooting curve, and the previously checked button is set back to 1x. ScaleAnimator is a 200
 * ms scale animation that other views also use.
 */
package com.zaldavex.photoeditorpro.ui.stash.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class AnimatedRadioGroup extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

    private OnCheckedChangeListener checkedListener;
    private View checkedView = null;

    public AnimatedRadioGroup(Context context) {
        super(context);
        initListener();
    }

    public AnimatedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public void initListener() {
        // Calls the superclass directly because the overridden setter below only stores the
        // caller's listener.
        super.setOnCheckedChangeListener(this);
    }

    /**
     * Listener that will be notified when a radio button is checked.
     *
     * @param listener Callback to call
     */
    @Override
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // RadioGroup also reports a cleared check with id -1; the null and isChecked tests drop
        // that case, so only a newly checked button is animated and forwarded.
        RadioButton button = (RadioButton) group.findViewById(checkedId);
        if (button != null && button.isChecked()) {
            // Clear any old animations on the children
            for (int i = 0; i < group.getChildCount(); ++i)
                getChildAt(i).setAnimation(null);
            new ScaleAnimator(button).start();
            button.setScaleX(1.5f);
            button.setScaleY(1.5f);
            if (checkedView != null) {
                checkedView.setScaleX(1);
                checkedView.setScaleY(1);
            }
            if (checkedListener != null) {
                checkedListener.onCheckedChanged(group, checkedId);
            }
            // Kept so that the next check, or clearCheck, can set this button back to 1x.
            checkedView = button;
        }
    }

    @Override
    public void clearCheck() {
        // The superclass reports the clear with id -1, which onCheckedChanged ignores, so the
        // scale reset has to happen here.
        super.clearCheck();
        if (checkedView != null) {
            checkedView.setScaleX(1);
            checkedView.setScaleY(1);
        }
    }

    public static class ScaleAnimator extends ValueAnimator {
        private View targetView;

        public ScaleAnimator(View targetView) {
            super();
            this.targetView = targetView;
            setFloatValues(1, 1.2f);
            setDuration(200);
            // Control points with y values outside 0..1 make the scale overshoot past the end
            // value and dip before settling.
            setInterpolator(PathInterpolatorCompat.create(.32f, 3.5f, .17f, -0.31f));
            addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = ((Float) animation.getAnimatedValue()).floatValue();
                    ScaleAnimator.this.targetView.setScaleX(value);
                    ScaleAnimator.this.targetView.setScaleY(value);
                }
            });
        }

        public ScaleAnimator(View targetView, float scale) {
            super();
            this.targetView = targetView;
            setFloatValues(1, scale);
            setDuration(200);
            setInterpolator(PathInterpolatorCompat.create(.32f, 3.5f, .17f, -0.31f));
            addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = ((Float) animation.getAnimatedValue()).floatValue();
                    ScaleAnimator.this.targetView.setScaleX(value);
                    ScaleAnimator.this.targetView.setScaleY(value);
                }
            });
        }

        @Override
        public void start() {
            // Does nothing for a null view, so a view lookup result can be passed straight in.
            if (targetView != null)
                super.start();
        }
    }
}

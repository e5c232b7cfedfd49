/*
 * Vertical pop-up picker that stacks its radio buttons from the bottom up and slides them in and
 * out together. onMeasure sizes the group to the widest child and the summed heights plus spacing.
 * onLayout centres each child, shows or hides it according to expanded, and gives each child's
 * ItemLayoutParams its slide distance, so expand and collapse can run the shared show and hide
 * AnimatorSets. Clicking a child collapses the picker; clicking the current child again sends the
 * checked callback again, because RadioGroup only reports a change of checked id.
 */
package com.zaldavex.photoeditorpro.ui.stash.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RadioGroup;

import defaultpackage.DisplayUtils;

public class GraffitiItemPicker extends RadioGroup implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    // static attribute interpolators
    private static Interpolator overshootInterpolator = new OvershootInterpolator();
    private static Interpolator strongDecelerateInterpolator = new DecelerateInterpolator(3);
    private static Interpolator decelerateInterpolator = new DecelerateInterpolator();
    /**
     * Tag index of the last clicked child, 0 before any click.
     */
    private int currentPickerIndex;
    private OnCheckedChangeListener checkedListener;
    private boolean expanded;
    /**
     * Gap in pixels left below each child, 9 dp.
     */
    private int itemSpacing = DisplayUtils.dpToPx(getContext(), 9.0f);
    /**
     * Shared by all children; each child's animators are added to these sets once, in
     * attachAnimators.
     */
    private AnimatorSet showAnimators = new AnimatorSet().setDuration(300);
    private AnimatorSet hideAnimators = new AnimatorSet().setDuration(300);

    public GraffitiItemPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public GraffitiItemPicker(Context context) {
        super(context);
        initListener();
    }

    private void initListener() {
        super.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onClick reads these Integer tags, so only children present at inflation get an index and
        // click handling.
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            child.setTag(index);
            child.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        collapse();

        // Fires only for a repeat click on the current item; the first click on a new item is
        // reported through onCheckedChanged when RadioGroup checks it.
        if (checkedListener != null && currentPickerIndex == (Integer) v.getTag()) {
            checkedListener.onCheckedChanged(this, v.getId());
        }

        currentPickerIndex = (Integer) v.getTag();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(group, checkedId);
        }
    }

    /**
     * Listener that will be notified when a radio button is checked.
     *
     * @param listener Callback to call
     */
    @Override
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int totalHeight = 0;
        int maxWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Zero parent specs mean UNSPECIFIED, so each child reports its natural size.
            measureChild(child, 0, 0);
            if (child.getMeasuredWidth() > maxWidth)
                maxWidth = child.getMeasuredWidth();
            totalHeight += itemSpacing + child.getMeasuredHeight();
        }

        // Adds one average slot on top; e.g. three 40 px children with 9 px spacing give 147, plus
        // 147 / 3 = 49, for 196. The zero test also skips the division when there are no children.
        if (totalHeight != 0)
            totalHeight += totalHeight / getChildCount();

        setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(totalHeight, View.MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        int totalHeight = b - t;

        // Width minus half the width is the horizontal centre in local coordinates.
        int childCoordX = r - l - getWidth() / 2;
        int childCoordY = totalHeight - this.itemSpacing;
        // Iterate children from the bottom up and lay them out manually
        for (int i = childCount - 1; i >= 0; i--) {
            View child = getChildAt(i);
            l = childCoordX - child.getMeasuredWidth() / 2;
            t = childCoordY - child.getMeasuredHeight();
            child.layout(l, t, l + child.getMeasuredWidth(),
                    t + child.getMeasuredHeight());

            // Distance from the child's top to the group's bottom; a collapsed child is shifted
            // down this far and made transparent, so it sits below the group's bounds.
            float offset = totalHeight - t;
            child.setTranslationY(expanded ? 0 : offset);
            child.setAlpha(expanded ? 1 : 0);
            ItemLayoutParams itemLayoutParams = (ItemLayoutParams) child.getLayoutParams();
            // Slide distances are reset on every layout because they depend on the current size.
            itemLayoutParams.slideOutAnimator.setFloatValues(0, offset);
            itemLayoutParams.slideInAnimator.setFloatValues(offset, 0);
            itemLayoutParams.attachAnimators(child);
            // The next child goes above this one, one spacing gap higher.
            childCoordY = t - this.itemSpacing;
        }
    }

    @Override
    protected ItemLayoutParams generateDefaultLayoutParams() {
        // Every child is given ItemLayoutParams, which onLayout relies on when it casts them.
        return new ItemLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public ItemLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ItemLayoutParams(super.generateLayoutParams(attrs));
    }

    @Override
    protected ItemLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ItemLayoutParams(super.generateLayoutParams(p));
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return super.checkLayoutParams(p);
    }

    public void collapse() {
        collapseAnimated(false);
    }

    /**
     * Works only while expanded, so repeated calls do nothing; instant sets the hide duration to
     * 0, and any running show animation is cancelled.
     */
    public void collapseAnimated(boolean instant) {
        if (expanded) {
            expanded = false;
            hideAnimators.setDuration(instant ? 0 : 300);
            hideAnimators.start();
            showAnimators.cancel();
        }
    }

    public void expand() {
        if (!expanded) {
            expanded = true;
            hideAnimators.cancel();
            // Runs only while collapsed and cancels any running hide animation first, so the two
            // sets never run against each other.
            showAnimators.start();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getCurrentPickerIndex() {
        return this.currentPickerIndex;
    }

    /**
     * LayoutParams that save animation refs
     *
     */
    class ItemLayoutParams extends RadioGroup.LayoutParams {
        private ObjectAnimator slideInAnimator;
        private ObjectAnimator fadeInAnimator;
        private ObjectAnimator slideOutAnimator;
        private ObjectAnimator fadeOutAnimator;
        /**
         * Set after the first attachAnimators call, so the layer listeners and shared-set entries
         * are added once even though onLayout calls attachAnimators on every pass; targets are
         * still reset each time.
         */
        private boolean animationsAttached;

        public ItemLayoutParams(ViewGroup.LayoutParams p) {
            super(p);
            slideInAnimator = new ObjectAnimator();
            fadeInAnimator = new ObjectAnimator();
            slideOutAnimator = new ObjectAnimator();
            fadeOutAnimator = new ObjectAnimator();
            slideInAnimator.setInterpolator(overshootInterpolator);
            fadeInAnimator.setInterpolator(decelerateInterpolator);
            slideOutAnimator.setInterpolator(strongDecelerateInterpolator);
            fadeOutAnimator.setInterpolator(strongDecelerateInterpolator);
            // Animate alphas
            fadeOutAnimator.setProperty(View.ALPHA);
            fadeOutAnimator.setFloatValues(1, 0);
            fadeInAnimator.setProperty(View.ALPHA);
            fadeInAnimator.setFloatValues(0, 1);
            // Animate slide
            slideOutAnimator.setProperty(View.TRANSLATION_Y);
            slideInAnimator.setProperty(View.TRANSLATION_Y);
        }

        public void attachAnimators(final View view) {
            fadeOutAnimator.setTarget(view);
            slideOutAnimator.setTarget(view);
            fadeInAnimator.setTarget(view);
            slideInAnimator.setTarget(view);
            if (!animationsAttached) {
                // toggleLayerDuringAnimation
                toggleLayerDuringAnimation(slideInAnimator, view);
                toggleLayerDuringAnimation(slideOutAnimator, view);

                hideAnimators.play(fadeOutAnimator);
                hideAnimators.play(slideOutAnimator);
                showAnimators.play(fadeInAnimator);
                showAnimators.play(slideInAnimator);
                animationsAttached = true;
            }
        }

        /**
         * Gives the view a hardware layer while a slide runs and removes it at the end; the fades
         * get no such listener.
         */
        private void toggleLayerDuringAnimation(Animator animator,
                                                final View view) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
        }
    }
}

/*
 * Animates a ContainerView frame by frame: each update reads the animator's float, has the view's
 * transformer interpolate toward bounds, then redraws.
 */
package com.zaldavex.photoeditorpro.ui.stash.container;

import android.animation.ValueAnimator;
import android.graphics.RectF;

class ContainerViewClosure implements ValueAnimator.AnimatorUpdateListener {
    RectF bounds;
    ContainerView containerView;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        this.containerView.transformer.interpolate(this.bounds, value);
        this.containerView.refreshView();
    }
}

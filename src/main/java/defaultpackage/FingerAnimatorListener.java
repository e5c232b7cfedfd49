package defaultpackage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.b1.b2.b3.ui.view.FingerHintView;

/** FingerHintView's finger: shown when it starts sliding in, tapping (its frames played) once it is there. */
public class FingerAnimatorListener extends AnimatorListenerAdapter {
    private final FingerHintView hintView;
    private final ImageView finger;
    private final AnimationDrawable frames;
    private final ObjectAnimator animator;

    public FingerAnimatorListener(FingerHintView hintView, ImageView finger, AnimationDrawable frames, ObjectAnimator animator) {
        this.hintView = hintView;
        this.finger = finger;
        this.frames = frames;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        finger.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator.removeListener(this);
        frames.start();
        hintView.invalidate();
    }
}

package defaultpackage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.b1.b2.b3.ui.view.ShimmerClipView;

/** ShimmerClipView: the first sweep ends: the highlight goes back to the left and the second sweep starts. */
public class ShimmerStartListener extends AnimatorListenerAdapter {
    private final ShimmerClipView view;

    public ShimmerStartListener(ShimmerClipView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ShimmerClipView.readMatrix(view).postTranslate(-ShimmerClipView.getOffset(view), 0);
        ShimmerClipView.setOffset(view, 0);
        ValueAnimator next = ShimmerClipView.getSecondAnimator(view);
        if (next != null) {
            next.start();
        }
    }
}

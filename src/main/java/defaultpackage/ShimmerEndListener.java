package defaultpackage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.b1.b2.b3.ui.view.ShimmerClipView;

/** ShimmerClipView: the third and last sweep ends: the highlight goes back to the left, out of sight. */
public class ShimmerEndListener extends AnimatorListenerAdapter {
    private final ShimmerClipView view;

    public ShimmerEndListener(ShimmerClipView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ShimmerClipView.readMatrix(view).postTranslate(-ShimmerClipView.getOffset(view), 0);
        ShimmerClipView.setOffset(view, 0);
        view.invalidate();
    }
}

package defaultpackage;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.b1.b2.b3.ui.view.ShimmerClipView;

/** Moves ShimmerClipView's highlight across the view as its sweep runs. */
public class ShimmerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ShimmerClipView view;

    public ShimmerUpdateListener(ShimmerClipView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int offset = (int) (animation.getAnimatedFraction() * ShimmerClipView.getTotalWidth(view));
        Matrix matrix = ShimmerClipView.readMatrix(view);
        matrix.postTranslate(offset - ShimmerClipView.getOffset(view), 0);
        ShimmerClipView.setOffset(view, offset);
        view.invalidate();
    }
}

package defaultpackage;

import android.graphics.PointF;

/**
 * Stands in for Lottie's RectangleShape as RoundedRectangleContent names it (unqualified: the
 * contents it makes are package-private in every version): a rectangle's animatable values.
 */
public interface RectangleShape {
    String getName();

    Animatable<PointF> getPosition();

    Animatable<PointF> getSize();

    Animatable<Float> getCornerRadius();

    /** A value that makes its animation. */
    interface Animatable<A> {
        KeyframeAnimation<?, A> createAnimation();
    }
}

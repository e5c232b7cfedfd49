package defaultpackage;

import java.util.List;

/**
 * Stands in for Lottie's BaseKeyframeAnimation (its constructor and getValue(Keyframe, float) are
 * package-private in every version): a value animated over keyframes, which its subclass gives for
 * a keyframe and the progress through it.
 */
public abstract class AbstractEvaluator {
    AbstractEvaluator(List keyframes) {
    }

    abstract Object getValue(Keyframe keyframe, float progress);
}

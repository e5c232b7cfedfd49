package defaultpackage;

/**
 * Stands in for Lottie's Keyframe as ArrayValueEvaluator names it (unqualified: its evaluator base is
 * package-private in every version): the values an animation goes between.
 */
public class Keyframe<T> {
    public T startValue;
    public T endValue;
}

package defaultpackage;

/**
 * Stands in for Lottie's BaseLayer as RoundedRectangleContent names it (unqualified: the contents it
 * holds are package-private in every version): the layer that drives its contents' animations.
 */
public interface AnimationLayer {
    void addAnimation(KeyframeAnimation<?, ?> animation);
}

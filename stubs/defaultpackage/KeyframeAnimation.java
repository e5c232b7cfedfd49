package defaultpackage;

/**
 * Stands in for Lottie's BaseKeyframeAnimation as RoundedRectangleContent names it (unqualified: the
 * contents it feeds are package-private in every version): an animated value and who hears it change.
 */
public interface KeyframeAnimation<K, A> {
    void addListener(Listener listener);

    A getValue();

    /** Hears the value change. */
    interface Listener {
        void onValueChanged();
    }
}

package defaultpackage;

import com.airbnb.lottie.model.content.ShapeTrimPath;

/**
 * Stands in for Lottie's TrimPathContent (its getType and addListener are package-private in every
 * version): the part of a path kept, from start to end (percent), moved round by offset (degrees).
 */
public interface TrimPathContent extends Content {
    ShapeTrimPath.Type getType();

    void addListener(KeyframeAnimation.Listener listener);

    KeyframeAnimation<?, Float> getStart();

    KeyframeAnimation<?, Float> getEnd();

    KeyframeAnimation<?, Float> getOffset();
}

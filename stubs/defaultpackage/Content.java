package defaultpackage;

import java.util.List;

/**
 * Stands in for Lottie's Content as RoundedRectangleContent names it (unqualified: Lottie's
 * PathContent and TrimPathContent members it needs are package-private in every version): a drawn
 * part of a shape layer.
 */
public interface Content {
    String getName();

    void setContents(List<Content> contentsBefore, List<Content> contentsAfter);
}

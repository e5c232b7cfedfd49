package defaultpackage;

import android.graphics.Path;

/** Stands in for Lottie's PathContent (package-private in every version): a content drawn as a path. */
public interface PathContent extends Content {
    Path getPath();
}

package defaultpackage;

/** Hears the pictures of a magazine page load: one done (its index and the scale it was loaded at), the start, the progress. */
public interface MagazineLoadListener {
    void onBitmapLoaded(Object result, int index, float scale);

    void onLoadStarted();

    void onLoadProgress(int progress);
}

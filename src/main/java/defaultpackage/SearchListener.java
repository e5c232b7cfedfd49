package defaultpackage;

/**
 * Hears the web image search: a chosen image begins to download (the search page can go), then the
 * download's end (success, the file's path, the image type: 1 a picture, 2 a GIF).
 */
public interface SearchListener {
    void onSearchStart();

    void onSearchResult(boolean isSuccess, String path, int type);
}

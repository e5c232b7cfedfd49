package defaultpackage;

/** Stands in for the Sketch image library's load result (served by no registry): the loaded file's cache entry. */
public class LoadResult {
    private final FileCache.CacheEntry cacheEntry;

    public LoadResult(FileCache.CacheEntry cacheEntry) {
        this.cacheEntry = cacheEntry;
    }

    public FileCache.CacheEntry getCacheEntry() {
        return cacheEntry;
    }

    public boolean isSuccessful() {
        return cacheEntry.getFile().exists();
    }
}

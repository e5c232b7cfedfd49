package defaultpackage;

/** Stands in for FreeMarker's CacheStorage as TwoLevelCache names it (served under another name only): a cache that can be emptied. */
public interface Cache {
    void clear();
}

/*
 * LinkedHashMap of decoder cache entries, in insertion order, that evicts its eldest entry after a
 * put once the entry count exceeds cache.maxEntries, releasing that entry's decoder first. The
 * cache field must be set before the first put, because eviction reads its limit and lock.
 */
package defaultpackage;

import android.graphics.BitmapRegionDecoder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 最大容量
 */
public class MaxEntriesCache extends LinkedHashMap<String, BitmapRegionCache.CacheEntry> {

    private static final long serialVersionUID = 2L;

    BitmapRegionCache cache;

    public MaxEntriesCache() {
    }

    @Override
    public BitmapRegionCache.CacheEntry put(String key, BitmapRegionCache.CacheEntry value) {
        return super.put(key, value);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, BitmapRegionCache.CacheEntry> eldest) {
        synchronized (this.cache.lock) {
            boolean removed;
            // Example: with maxEntries 2, the third put makes size 3, so the first-inserted
            // entry's decoder is released and that entry removed.
            if (this.size() > this.cache.maxEntries) {
                BitmapRegionCache.CacheEntry eldestEntry = eldest.getValue();
                RefCountedResource<BitmapRegionDecoder> decoder = eldestEntry.decoder;
                if (decoder != null) {
                    decoder.release();
                }

                removed = true;
            } else {
                // LinkedHashMap's own rule always returns false, so nothing is evicted at or below
                // the limit.
                removed = super.removeEldestEntry(eldest);
            }

            return removed;
        }
    }

}

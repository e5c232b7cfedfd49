/*
 * LinkedHashMap of decoder cache entries, in insertion order, that evicts its eldest entry after a
 * put once the entry count exceeds cache.maxSize, releasing that entry's decoder first. The cache
 * field must be set before the first put, because eviction reads its limit and lock.
 */
package defaultpackage;

import android.graphics.BitmapRegionDecoder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 根据最大尺寸删除
 */
public class MaxSizeCache extends LinkedHashMap<String, BitmapRegionCache.CacheEntry> {

    private static final long serialVersionUID = 1L;

    BitmapRegionCache cache;

    public MaxSizeCache() {
    }

    @Override
    public BitmapRegionCache.CacheEntry put(String key, BitmapRegionCache.CacheEntry value) {
        return super.put(key, value);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, BitmapRegionCache.CacheEntry> eldest) {
        synchronized (this.cache.lock) {
            boolean removed;
            // size() counts entries, so maxSize is compared with a count: with maxSize 3, the
            // fourth put evicts the first-inserted entry.
            if (this.size() > this.cache.maxSize) {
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

/*
 * Shared settings read by MaxEntriesCache and MaxSizeCache: their entry limits and the lock they
 * evict under.
 */
package defaultpackage;

import android.graphics.BitmapRegionDecoder;

/**
 * 位图缓存
 */
public class BitmapRegionCache {

    public int maxEntries; //缓存大小

    public int maxSize;  //缓存数

    public Object lock;  // 缓存行为加锁


    public class CacheEntry {
        public RefCountedResource<BitmapRegionDecoder> decoder;  //资源
    }



}

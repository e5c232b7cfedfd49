package me.xiaopan.sketch.request;

/**
 * Stands in for me.xiaopan.sketch.request.ImageFrom (the Sketch image library's image sources,
 * served by no registry): where a displayed image came from.
 */
public enum ImageFrom {
    NETWORK, DISK_CACHE, LOCAL, MEMORY_CACHE
}

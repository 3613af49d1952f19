/* Stand-in for the obfuscated image-loader class that CommonApplication calls: a thin adapter that hands on to Universal-Image-Loader 1.9.5. */
package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;

/** Memory cache limited to the given size in bytes. */
public class c {
    public final LRULimitedMemoryCache cache;

    public c(int sizeLimit) {
        cache = new LRULimitedMemoryCache(sizeLimit);
    }
}

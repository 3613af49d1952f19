/* Stand-in for the obfuscated image-loader class that CommonApplication calls: a thin adapter that hands on to Universal-Image-Loader 1.9.5. */
package com.a.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

/** Disk cache in the given folder, without a size limit of its own. */
public class c {
    public final UnlimitedDiskCache cache;

    public c(File cacheDir) {
        cache = new UnlimitedDiskCache(cacheDir);
    }
}

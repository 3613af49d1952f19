/* Stand-in for the obfuscated image-loader class that CommonApplication calls: a thin adapter that hands on to Universal-Image-Loader 1.9.5. */
package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

/** Names cached files by the hash code of their URL. */
public class c {
    public final HashCodeFileNameGenerator generator = new HashCodeFileNameGenerator();
}

/* Stand-in for the obfuscated image-loader class that CommonApplication calls: a thin adapter that hands on to Universal-Image-Loader 1.9.5. */
package com.a.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** A built image-loader configuration. */
public class g {
    public final ImageLoaderConfiguration configuration;

    g(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}

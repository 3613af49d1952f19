/* Stand-in for the obfuscated image-loader class that CommonApplication calls: a thin adapter that hands on to Universal-Image-Loader 1.9.5. */
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/** How a loaded image is scaled. */
public enum b {
    EXACTLY_STRETCHED(ImageScaleType.EXACTLY_STRETCHED);

    public final ImageScaleType type;

    b(ImageScaleType type) {
        this.type = type;
    }
}

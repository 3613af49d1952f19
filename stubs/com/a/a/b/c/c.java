/* Stand-in for the obfuscated image-loader class that CommonApplication calls: a thin adapter that hands on to Universal-Image-Loader 1.9.5. */
package com.a.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/** Shows images with rounded corners of the given radius in pixels. */
public class c {
    public final RoundedBitmapDisplayer displayer;

    public c(int cornerRadiusPixels) {
        displayer = new RoundedBitmapDisplayer(cornerRadiusPixels);
    }
}

/* Stand-in for the obfuscated image-loader class that CommonApplication calls: a thin adapter that hands on to Universal-Image-Loader 1.9.5. */
package com.a.a.b.c;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/** Fades images in over the given milliseconds. */
public class b {
    public final FadeInBitmapDisplayer displayer;

    public b(int durationMillis) {
        displayer = new FadeInBitmapDisplayer(durationMillis);
    }
}

/* Stand-in for the obfuscated image-loader class that CommonApplication calls: a thin adapter that hands on to Universal-Image-Loader 1.9.5. */
package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Display options of a loaded image. */
public class c_2 {
    public final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    /** Options with every setting at its default. */
    public static c_2 a() {
        return new c_2(DisplayImageOptions.createSimple());
    }
}

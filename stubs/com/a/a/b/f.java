/* Stand-in for the obfuscated image-loader class that CommonApplication calls: a thin adapter that hands on to Universal-Image-Loader 1.9.5. */
package com.a.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

/** The process-wide image loader. */
public class f {
    private static final f INSTANCE = new f();

    public static f a() {
        return INSTANCE;
    }

    public void a(g config) {
        ImageLoader.getInstance().init(config.configuration);
    }
}

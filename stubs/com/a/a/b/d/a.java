/* Stand-in for the obfuscated image-loader class that CommonApplication calls: a thin adapter that hands on to Universal-Image-Loader 1.9.5. */
package com.a.a.b.d;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/** Downloads images with the given connect and read timeouts in milliseconds. */
public class a {
    public final BaseImageDownloader downloader;

    public a(Context context, int connectTimeout, int readTimeout) {
        downloader = new BaseImageDownloader(context, connectTimeout, readTimeout);
    }
}

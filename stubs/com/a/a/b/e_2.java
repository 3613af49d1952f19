/* Stand-in for the obfuscated image-loader class that CommonApplication calls: a thin adapter that hands on to Universal-Image-Loader 1.9.5. */
package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Builder of display options. */
public class e_2 {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /** Image shown while loading. */
    public e_2 a(int imageRes) {
        builder.showImageOnLoading(imageRes);
        return this;
    }

    /** Image shown for an empty URL. */
    public e_2 b(int imageRes) {
        builder.showImageForEmptyUri(imageRes);
        return this;
    }

    /** Image shown when loading fails. */
    public e_2 c(int imageRes) {
        builder.showImageOnFail(imageRes);
        return this;
    }

    public e_2 b(boolean cacheInMemory) {
        builder.cacheInMemory(cacheInMemory);
        return this;
    }

    public e_2 c(boolean cacheOnDisk) {
        builder.cacheOnDisk(cacheOnDisk);
        return this;
    }

    public e_2 d(boolean considerExifParams) {
        builder.considerExifParams(considerExifParams);
        return this;
    }

    public e_2 a(boolean resetViewBeforeLoading) {
        builder.resetViewBeforeLoading(resetViewBeforeLoading);
        return this;
    }

    public e_2 a(com.a.a.b.a.b scaleType) {
        builder.imageScaleType(scaleType.type);
        return this;
    }

    public e_2 a(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    public e_2 a(com.a.a.b.c.c displayer) {
        builder.displayer(displayer.displayer);
        return this;
    }

    public e_2 a(com.a.a.b.c.b displayer) {
        builder.displayer(displayer.displayer);
        return this;
    }

    public c_2 a() {
        return new c_2(builder.build());
    }
}

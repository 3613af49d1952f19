/* Stand-in for the obfuscated image-loader class that CommonApplication calls: a thin adapter that hands on to Universal-Image-Loader 1.9.5. */
package com.a.a.b;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/** Builder of the image-loader configuration. */
public class i {
    private final ImageLoaderConfiguration.Builder builder;

    public i(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    /** Largest size kept in memory. */
    public i a(int maxWidth, int maxHeight) {
        builder.memoryCacheExtraOptions(maxWidth, maxHeight);
        return this;
    }

    /** Largest size kept on disk; 1.9.5 keeps the original format and quality. */
    public i a(int maxWidth, int maxHeight, Bitmap.CompressFormat format, int quality, BitmapProcessor processor) {
        builder.diskCacheExtraOptions(maxWidth, maxHeight, processor);
        return this;
    }

    public i a(int threadPoolSize) {
        builder.threadPoolSize(threadPoolSize);
        return this;
    }

    public i b(int threadPriority) {
        builder.threadPriority(threadPriority);
        return this;
    }

    public i a() {
        builder.denyCacheImageMultipleSizesInMemory();
        return this;
    }

    public i a(com.a.a.a.b.a.c memoryCache) {
        builder.memoryCache(memoryCache.cache);
        return this;
    }

    public i c(int memoryCacheSize) {
        builder.memoryCacheSize(memoryCacheSize);
        return this;
    }

    public i d(int diskCacheSize) {
        builder.diskCacheSize(diskCacheSize);
        return this;
    }

    public i e(int diskCacheFileCount) {
        builder.diskCacheFileCount(diskCacheFileCount);
        return this;
    }

    public i a(com.a.a.a.a.b.c fileNameGenerator) {
        builder.diskCacheFileNameGenerator(fileNameGenerator.generator);
        return this;
    }

    public i a(com.a.a.b.a.e order) {
        builder.tasksProcessingOrder(order.type);
        return this;
    }

    public i a(com.a.a.a.a.a.c diskCache) {
        builder.diskCache(diskCache.cache);
        return this;
    }

    public i a(c_2 options) {
        builder.defaultDisplayImageOptions(options.options);
        return this;
    }

    public i a(com.a.a.b.d.a downloader) {
        builder.imageDownloader(downloader.downloader);
        return this;
    }

    public g b() {
        return new g(builder.build());
    }
}

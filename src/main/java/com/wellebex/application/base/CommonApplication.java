/*
 * Application subclass that starts the app's shared services when the process starts. onCreate
 * first stores the instance for the static getInstance accessor, then runs the parent setup and an
 * initialisation call. It then calls initFramework, which starts the hybrid framework, configures
 * Universal Image Loader, registers the collection manager and builds the shared displayOptions.
 * Code that loads images should run only after onCreate, because ImageLoader is configured and
 * displayOptions assigned there.
 */
package com.wellebex.application.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.hybrid.app.SingletonManagerApplication;
import com.wellebex.hybrid.manager.HybridApplication;

import java.io.File;

/**
 * Built on SingletonManagerApplication, so its onCreate runs before this class's own framework
 * setup.
 */
public class CommonApplication extends SingletonManagerApplication {

    /**
     * <p>
     * 功能说明：应用实例
     */
    private static CommonApplication instance;

    public boolean ready;

    /**
     * <p>
     * 功能说明：图片加载默认配置项
     */
    public static DisplayImageOptions displayOptions;

    /**
     * Builds the global image loader. Decoded images are cached in memory at up to 480x800 in an
     * LRU cache of 2*1024*1024 = 2,097,152 bytes. Files are cached on disk under the app's own
     * cache directory, with hash-code file names. Three worker threads take queued tasks last in,
     * first out, so the most recently requested image starts first. Downloads use a 5,000 ms
     * connect timeout and a 30,000 ms read timeout.
     */
    public static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "Wellebex_Qii_Cach/Cache");

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null).threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory().memoryCache(new LRULimitedMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024).diskCacheSize(10 * 1024 * 1024)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheFileCount(40)
                .diskCache(new UnlimitedDiskCache(cacheDir)).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)).build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns null until onCreate has run, since that is where instance is assigned.
     */
    public static CommonApplication getInstance() {

        return instance;
    }
    /**
     * Order matters: ImageLoader is initialised before displayOptions is built, so every image
     * call made afterwards has both the loader and the default options.
     */
    public void initFramework(){
        HybridApplication.initHybridFramework(this);
        initImageLoader(this);
        com.wellebex.gmubase.manager.CountlyInformationCollection.register(this);
        initDisplayOptions();

    }
    /**
     * Looks up one drawable by name for the loading, empty-URI and failure placeholders. It also
     * turns on memory and disk caching, EXIF-aware rotation and full ARGB_8888 bitmaps. It stores
     * the result in the static field for shared use.
     */
    public void initDisplayOptions() {
        // 默认图片、缓存与显示方式
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(ResUtil.getDrawableId(this,"qii_default_pic_big"))
                .showImageForEmptyUri(ResUtil.getDrawableId(this,"qii_default_pic_big"))
                .showImageOnFail(ResUtil.getDrawableId(this,"qii_default_pic_big"))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so that any getInstance call made during the parent's
        // setup already sees this object.
        instance = this;
        Log.i("CommonApplication", "***START***");
        super.onCreate();
        com.wellebex.application.a.a().a(getApplicationContext());
        // Runs after the parent setup, so the framework starts on an application the parent has
        // already prepared.
        initFramework();
    }
}

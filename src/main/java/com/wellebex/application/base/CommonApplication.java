package com.wellebex.application.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.a.a.a.a.a.c;
import com.a.a.b.a.e;
import com.a.a.b.c_2;
import com.a.a.b.d.a;
import com.a.a.b.e_2;
import com.a.a.b.f;
import com.a.a.b.g;
import com.a.a.b.i;
import com.a.a.c.b;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.hybrid.app.SingletonManagerApplication;
import com.wellebex.hybrid.manager.HybridApplication;

import java.io.File;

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
    public static c_2 displayOptions;

    /**
     * Static, so it can run with any Context; initFramework passes the application.
     */
    public static void initImageLoader(Context context) {
        File cacheDir = b.a(context, "Wellebex_Qii_Cach/Cache");

        // The byte sizes are 2 * 1024 * 1024 = 2,097,152 and 10 * 1024 * 1024 = 10,485,760. The
        // last call's numbers are 5 * 1000 = 5000 and 30 * 1000 = 30000.
        g config = new i(context).a(480, 800)
                .a(480, 800, Bitmap.CompressFormat.JPEG, 75, null).a(3)
                .b(3)
                .a().a(new com.a.a.a.b.a.c(2 * 1024 * 1024)).c(2 * 1024 * 1024).d(10 * 1024 * 1024)
                .a(new com.a.a.a.a.b.c()).a(e.LIFO).e(40)
                .a(new c(cacheDir)).a(c_2.a())
                .a(new a(context, 5 * 1000, 30 * 1000)).b();

        // Initialize ImageLoader with configuration.
        f.a().a(config);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static CommonApplication getInstance() {

        return instance;
    }
    /**
     * displayOptions stays null until initDisplayOptions runs, which happens last here.
     */
    public void initFramework(){
        HybridApplication.initHybridFramework(this);
        initImageLoader(this);
        com.wellebex.gmubase.manager.CountlyInformationCollection.register(this);
        initDisplayOptions();

    }
    public void initDisplayOptions() {
        // 默认图片、缓存与显示方式
        displayOptions = new e_2()
                .a(ResUtil.getDrawableId(this,"qii_default_pic_big"))
                .b(ResUtil.getDrawableId(this,"qii_default_pic_big"))
                .c(ResUtil.getDrawableId(this,"qii_default_pic_big"))
                .b(true)
                .c(true)
                .d(true)
                .a(com.a.a.b.a.b.EXACTLY_STRETCHED)
                .a(Bitmap.Config.ARGB_8888)
                .a(true)
                .a(new com.a.a.b.c.c(20))
                .a(new com.a.a.b.c.b(100))
                .a();
    }

    @Override
    public void onCreate() {
        // instance is set before super.onCreate and initFramework, so getInstance already returns
        // this application while they run.
        instance = this;
        Log.i("CommonApplication", "***START***");
        super.onCreate();
        com.wellebex.application.a.a().a(getApplicationContext());
        initFramework();
    }
}

package com.wellebex.webgmu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.wellebex.dyyt.pro.R;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.qii.activity.QiiCommonGuideActivity;
import com.wellebex.qii.activity.QiiCommonSplashActivity;

import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BusinessServer;

/** Home opened the way the guide opens it, with its web tab (资讯) shown; the ways there that the tests share. */
public class WebTab {
    public final GMUActivity home;
    public final WebGMUFragment page;

    public WebTab() throws Exception {
        ReflectionHelpers.setStaticField(GmuManager.class, "mInstance", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        home = home().get();
        home.switchTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        page = (WebGMUFragment) GmuManager.getInstance().getPageObjectFromGmuHasMap(GMUActivity.class.getName() + ".资讯");
    }

    /** Home, set up, the way the guide's enter button opens it. */
    public static ActivityController<GMUActivity> home() {
        return home(null);
    }

    /** Home, set up, the way the guide this intent starts (null: the guide alone) opens it with its enter button. */
    public static ActivityController<GMUActivity> home(Intent toGuide) {
        Activity guide = Robolectric.buildActivity(QiiCommonGuideActivity.class, toGuide).setup().get();
        guide.findViewById(R.id.qii_guide_enter).performClick();
        return Robolectric.buildActivity(GMUActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
    }

    /** Launcher, splash (first start: the guide), its enter button, home; waitUntil waits for the splash to finish. */
    public static GMUActivity start(Consumer<BooleanSupplier> waitUntil) {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(QiiCommonSplashActivity.class, launcher).setup().get();
        waitUntil.accept(splash::isFinishing);
        GMUActivity home = home(shadowOf(splash).getNextStartedActivity()).get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The web view of a page, as its script reaches the app. */
    public static org.apache.cordova.CordovaWebView web(WebGMUFragment page) {
        return page.mHybridView.getWebView();
    }

    /** The business server stand-in on the app's port, waiting while another test run holds it. */
    public static BusinessServer server() throws IOException, InterruptedException {
        for (int i = 0; ; i++) {
            try {
                return BusinessServer.start(BusinessServer.DEFAULT_PORT);
            } catch (BindException e) {
                if (i == 300) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }
}

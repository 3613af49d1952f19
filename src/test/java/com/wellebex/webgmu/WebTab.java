package com.wellebex.webgmu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.wellebex.dyyt.pro.R;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.qii.activity.QiiCommonGuideActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BusinessServer;

/** Home opened the way the guide opens it, with its web tab (资讯) shown. */
public class WebTab {
    public final GMUActivity home;
    public final WebGMUFragment page;

    public WebTab() throws Exception {
        Field f = GmuManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        QiiCommonGuideActivity guide = Robolectric.buildActivity(QiiCommonGuideActivity.class).setup().get();
        guide.findViewById(R.id.qii_guide_enter).performClick();
        home = Robolectric.buildActivity(GMUActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        home.switchTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        page = (WebGMUFragment) GmuManager.getInstance().getPageObjectFromGmuHasMap(GMUActivity.class.getName() + ".资讯");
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

package com.wellebex.sharegmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.widget.GridView;
import android.widget.TextView;

import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.webgmu.WebTab;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BusinessServer;

/** The share dialog from a page and from gmu://share; each channel's round trip to its app. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private GMUActivity home;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(GmuManager.class, "mInstance", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Every intent a channel sends is started from home, which tap reads back.
        home = WebTab.home().get();
    }

    /** A page's script share (JS social.share), the way the bridge calls it. */
    private AlertDialog shareFromPage() throws Exception {
        // org.json's lenient parser accepts the unquoted keys and single-quoted values.
        new com.wellebex.sharegmu.JSAPI.LightJSAPI().share(new JSONObject(
                "{title:'行情',content:'涨了',url:'http://127.0.0.1:18080/p',image:'share_logo'}"));
        // Lets the dialog show before the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps channel i of the dialog and returns what was sent to an app, if anything. */
    private Intent tap(AlertDialog dialog, int i) {
        GridView grid = (GridView) dialog.findViewById(ResId.share_gridView);
        // Channels are chosen by grid position in the order the first test checks: 0 朋友圈 through 6
        // 更多.
        grid.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping any channel closes the dialog.
        assertFalse(dialog.isShowing());
        // Null when the channel started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    private void install(String pkg, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Registers the package with the shadow package manager so channel code can find it and
        // read its version.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The result an app sends back, delivered to the activity it resolves to; returns its toast. */
    private String answer(Intent back) throws Exception {
        // Resolves against the app's manifest; for an activity alias, targetActivity names the
        // real class, which is what gets built.
        ActivityInfo target = app.getPackageManager().resolveActivity(back, 0).activityInfo;
        String name = target.targetActivity != null ? target.targetActivity : target.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), back).setup().get();
        // Each reply activity handles the result and finishes at once.
        assertTrue(activity.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    private Intent callback(String path) {
        // The component is the app's package plus the given path, as a channel app addresses its
        // reply.
        return new Intent().setClassName(app.getPackageName(), app.getPackageName() + path);
    }

    @Test
    public void dialogOpensFromAPageAndFromGmuShareWithItsChannels() throws Exception {
        AlertDialog dialog = shareFromPage();
        assertEquals("分享到", ((TextView) dialog.findViewById(ResId.share_title)).getText().toString());
        GridView grid = (GridView) dialog.findViewById(ResId.share_gridView);
        // Seven channels in this order; 5 copies and 6 opens the system share.
        String[] names = {"朋友圈", "微信", "微博", "QQ", "钉钉", "复制", "更多"};
        assertEquals(names.length, grid.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertTrue(grid.getAdapter().getItem(i).toString().contains(names[i]));
        }
        tap(dialog, 5);
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the shared URL on the clipboard.
        assertEquals("http://127.0.0.1:18080/p", clip.getPrimaryClip().getItemAt(0).getText().toString());

        BusinessServer server = BusinessServer.start(BusinessServer.DEFAULT_PORT);
        try {
            GmuManager.getInstance().openGmu(home, "gmu://share?title=T&content=C&url=http%3A%2F%2F127.0.0.1%2Fa"
                    + "&image=http%3A%2F%2F127.0.0.1%3A18080%2Fweb%2Ficon.png");
            // Up to 250 rounds of 20 ms, about 5 seconds, until the latest dialog is no longer the
            // first one.
            for (int i = 0; i < 250 && ShadowAlertDialog.getLatestAlertDialog() == dialog; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stopped in finally so a failed wait does not leave the server running.
            server.stop();
        }
        Intent sent = tap(ShadowAlertDialog.getLatestAlertDialog(), 6);
        // The system share carries title and content joined by a newline, plus the fetched image
        // as a non-empty local file.
        assertEquals("T\nC", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void eachChannelReachesItsAppAndItsResultIsShown() throws Exception {
        // Installs each channel's app so every tap below finds its target.
        install("com.tencent.mm", "8.0");
        install("com.sina.weibo", "13.0");
        install("com.tencent.mobileqq", "9.0");
        install("com.alibaba.android.rimet", "7.0");

        Intent sent = tap(shareFromPage(), 0);
        assertEquals("com.tencent.mm", sent.getPackage());
        // WeChat scene 1 posts to 朋友圈 and scene 0 sends to a chat.
        assertEquals(1, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // Reply code 0 shows 分享成功, and -2 below shows 操作取消.
        assertEquals("分享成功", answer(callback(".wxapi.WXEntryActivity").putExtra("_wxapi_baseresp_errcode", 0)));
        sent = tap(shareFromPage(), 1);
        assertEquals(0, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("操作取消", answer(callback(".wxapi.WXEntryActivity").putExtra("_wxapi_baseresp_errcode", -2)));

        sent = tap(shareFromPage(), 2);
        assertEquals("com.sina.weibo", sent.getPackage());
        // The Weibo reply is routed by action to this app's own package; code 1 shows 分享取消.
        assertEquals("分享取消", answer(new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY")
                .setPackage(app.getPackageName()).putExtra("_weibo_resp_errcode", 1)));

        sent = tap(shareFromPage(), 3);
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        // QQ is given a local image file path, which must already hold data.
        assertTrue(new File(sent.getStringExtra("imageUrl")).length() > 0);
        Bundle response = new Bundle();
        response.putString("error_message", "网络异常");
        ((ResultReceiver) sent.getParcelableExtra("_qq_result_receiver")).send(-6, response);
        // A reply with code -6 shows the error_message text from its bundle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        sent = tap(shareFromPage(), 4);
        assertEquals("com.alibaba.android.rimet", sent.getPackage());
        // A DingTalk reply with code -3 shows 发送失败.
        assertEquals("发送失败", answer(callback(".ddshare.DDShareActivity").putExtra("_dd_resp_errcode", -3)));
    }

    @Test
    public void aChannelWhoseAppIsMissingSaysSoAndSendsNothing() throws Exception {
        // With no WeChat installed, the channel starts nothing and only shows a toast.
        assertEquals(null, tap(shareFromPage(), 0));
        assertEquals("请确认您手机上已安装微信", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the app from process start to the home tabs under Robolectric, against a local
 * BusinessServer. Before each test, the GmuManager singleton is cleared and the server is started
 * on its default port; after each test, the server is stopped unless the test already stopped it.
 * launch() sets the installed version, optionally records the guide as seen, and builds the splash
 * activity from the real launcher intent. Tests then wait for the splash to finish and use
 * started() to read what it opened. The home tests build GMUActivity through WebTab.home() and
 * find each tab's fragment in GmuManager's page map by activity class name and tab title.
 */
package com.wellebex.qii.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.Looping;
import com.wellebex.application.base.CommonApplication;
import com.wellebex.dyyt.pro.R;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.widget.TabBarGroup;
import com.wellebex.quotationbase.utils.QIISystemNotificationHelper;
import com.wellebex.webgmu.WebTab;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BusinessServer;

/** The start, from the launcher with the business server stand-in running, up to the home tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Set to null by any test that stops the server itself, so tearDown does not stop it a second
     * time.
     */
    private BusinessServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // A new process: GmuManager holds the pages it opened for the life of the process.
        ReflectionHelpers.setStaticField(GmuManager.class, "mInstance", null);
        // Every test starts with the server up, and a test that needs it absent stops it first.
        server = BusinessServer.start(BusinessServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        // A test that stopped the server cleared this field, so the null check skips a second
        // stop.
        if (server != null) {
            server.stop();
        }
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        Looping.waitUntil(done, 600, 20);
    }

    /** Installs version, marks its guide seen unless firstStart, and starts the launcher activity. */
    private Activity launch(String version, boolean firstStart) {
        // Writes versionName into the shadow PackageManager's own package info, so the app code
        // reads this version for itself.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
        // Storing the same version under KEY_GUIDE_VERSION marks that version's guide as seen; a
        // first start leaves the preference unwritten.
        if (!firstStart) {
            app.getSharedPreferences(QiiCommonSplashActivity.PREFS, 0).edit()
                    .putString(QiiCommonSplashActivity.KEY_GUIDE_VERSION, version).commit();
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher entry is the splash, so the test starts where a
        // real launch starts.
        assertEquals(QiiCommonSplashActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(QiiCommonSplashActivity.class, launcher).setup().get();
    }

    /**
     * Gives the class name of the next started activity, the action when the intent is implicit,
     * or null when nothing was started.
     */
    private static String started(Activity from) {
        // getNextStartedActivity consumes the intent, so a later call sees only starts made after
        // this one; the tests use a null result to prove home opened once.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    /** Home, the way the guide's enter button opens it. */
    private GMUActivity home() {
        GMUActivity home = WebTab.home().get();
        // Idling the main looper runs the posted work that builds the tab bar and its pages before
        // tests touch them.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static Fragment tabPage(String title) {
        // The key is the GMUActivity class name, a dot and the tab title, matching the key under
        // which GmuManager stored the opened tab page.
        return (Fragment) GmuManager.getInstance().getPageObjectFromGmuHasMap(GMUActivity.class.getName() + "." + title);
    }

    @Test
    public void processStartInitsFrameworkAndKeepsConfig() {
        assertTrue(app instanceof CommonApplication);
        HybridApplication hybrid = HybridApplication.getInstance();
        assertEquals(GMUActivity.class, hybrid.getTemplateParser().getTemplate("main").getClazz());
        assertEquals(R.anim.hlgb_slide_in_right, hybrid.getConfig().getAnimIn());
        assertEquals(4, GmuManager.getInstance().getMainGmuConfig().getMainMenus().length());
        AppConfig.setConfig("user_token", "t-1");
        assertEquals("t-1", AppConfig.getUserToken());
        // The fallback "t-1" makes this fail both when the key is missing and when it holds the
        // token as typed, so the stored value must exist and differ from it.
        assertFalse("t-1".equals(app.getSharedPreferences("hybrid-config", 0).getString("user_token", "t-1")));
    }

    @Test
    public void sameVersionStoresConfigsAndSitesAndOpensHomeOnce() throws Exception {
        Activity splash = launch("1.2.0", false);
        // The splash does its config and version checks asynchronously, so the test waits for it
        // to finish before reading what it started.
        waitUntil(splash::isFinishing);
        // These three values are only present if the splash fetched and stored the server's
        // config.
        assertEquals("true", AppConfig.getConfig("enableLevel2"));
        assertEquals("2", AppConfig.getMaxConfigIssued());
        assertEquals("http://127.0.0.1:18080/news/", AppConfig.getConfig("news_server"));
        assertEquals(GMUActivity.class.getName(), started(splash));
        // Running 30 s of delayed tasks would surface a second start of home by a timer; null
        // shows there was none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(started(splash));
    }

    @Test
    public void withoutTheServerHomeStillOpensOnce() throws Exception {
        // Stopped and nulled before launch, so the splash meets no server at all and tearDown has
        // nothing to stop.
        server.stop();
        server = null;
        Activity splash = launch("1.2.0", false);
        waitUntil(splash::isFinishing);
        assertEquals(GMUActivity.class.getName(), started(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(started(splash));
    }

    @Test
    public void optionalUpdateLaterGoesOnToHome() throws Exception {
        // Version 1.1.5 leads to an update dialog that can be dismissed.
        Activity splash = launch("1.1.5", false);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button defers the update, and the splash then continues as if no update
        // were offered.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(splash::isFinishing);
        assertEquals(GMUActivity.class.getName(), started(splash));
    }

    @Test
    public void forcedUpdateOnlyLeadsToTheDownload() throws Exception {
        // With version 1.0.0 the update dialog offers no way past it.
        Activity splash = launch("1.0.0", false);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A forced update hides the negative button, so the positive button is the only choice.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        // Even after 30 s of idling the splash starts nothing while the dialog is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(started(splash));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(splash).getNextStartedActivity();
        // The download is opened by URL data, and the URL is the server's download address.
        assertEquals("http://127.0.0.1:18080/download/app.apk", download.getDataString());
        // Once the download is started the splash finishes, and nothing else is started after it.
        assertTrue(splash.isFinishing());
        assertNull(started(splash));
    }

    @Test
    public void firstStartWithoutTheServerShowsThePackagedSplashAndCopiesTheViewer() throws Exception {
        server.stop();
        server = null;
        Activity splash = launch("1.2.0", true);
        // A first start copies packaged assets under files/data, even with no server.
        File data = new File(app.getFilesDir(), "data");
        // The copied splash image must match the packaged asset byte for byte.
        assertArrayEquals(app.getAssets().open("www/splash/splash.png").readAllBytes(),
                Files.readAllBytes(new File(data, "splash/splash.png").toPath()));
        assertNotNull(((ImageView) splash.findViewById(R.id.qii_splash_image)).getDrawable());
        // The web viewer page is copied in the same step as the splash image.
        assertTrue(new File(data, "web/viewer.html").exists());
    }

    @Test
    public void firstStartShowsTheGuideWhichLeadsHome() throws Exception {
        Activity splash = launch("1.2.0", true);
        waitUntil(splash::isFinishing);
        // On a first start the splash opens the guide instead of home.
        assertEquals(QiiCommonGuideActivity.class.getName(), started(splash));
        // The guide is built on its own here, not from the splash's intent.
        QiiCommonGuideActivity guide = Robolectric.buildActivity(QiiCommonGuideActivity.class).setup().get();
        guide.findViewById(R.id.qii_guide_enter).performClick();
        assertEquals(GMUActivity.class.getName(), started(guide));
        assertTrue(guide.isFinishing());
        // launch() writes no guide version on a first start, so reaching home here shows that the
        // enter click stored the version itself.
        splash = launch("1.2.0", true);
        waitUntil(splash::isFinishing);
        assertEquals(GMUActivity.class.getName(), started(splash));
    }

    @Test
    public void resourceCheckBringsTheServersFilesAndManifest() throws Exception {
        File data = new File(app.getFilesDir(), "data");
        // This is the server's update directory for this package, resolved from the test's working
        // directory.
        File pkg = new File("stubs/data/http/update/com.wellebex.dyyt.pro");
        Activity splash = launch("1.2.0", false);
        waitUntil(splash::isFinishing);
        for (String f : new String[] {"index.html", "splash/splash.png"}) {
            // ISO-8859-1 maps every byte to exactly one char, so comparing strings compares the
            // bytes and still shows a readable difference under the file name.
            assertEquals(f, new String(Files.readAllBytes(new File(pkg, f).toPath()), "ISO-8859-1"),
                    new String(Files.readAllBytes(new File(data, f).toPath()), "ISO-8859-1"));
        }
        // The resource check also writes a local manifest next to the copied files.
        assertTrue(new File(app.getFilesDir(), "local/localManifest.xml").exists());
    }

    @Test
    public void homeShowsTheMenusAndOpensEachTab() {
        GMUActivity home = home();
        TabBarGroup bar = home.getTabBarGroup();
        String[] titles = {"行情", "自选", "资讯", "我的"};
        for (int i = 0; i < titles.length; i++) {
            // The bar's first four children are the menu buttons in config order.
            Button tab = (Button) bar.getChildAt(i);
            assertEquals(titles[i], tab.getText().toString());
            tab.performClick();
            // 400 ms of idling lets the tab switch and its redraw complete before the colour is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            // The selected tab's text takes 0xFFE81F1F, the same colour the title bar background
            // is checked for below.
            assertEquals(0xFFE81F1F, tab.getCurrentTextColor());
            // Only the third tab's page is looked up in the page map and checked for visibility
            // and title.
            if (i == 2) {
                assertTrue(tabPage(titles[i]).isVisible());
                assertEquals(titles[i], tabPage(titles[i]).getArguments().getString("bundle_key_gmu_title"));
            }
        }
        // The config has four menus, so the fifth button slot stays hidden.
        assertEquals(View.GONE, bar.getChildAt(4).getVisibility());
        // After the fourth tab is selected, the third tab's fragment is still held, only hidden.
        assertTrue(tabPage("资讯").isHidden());
    }

    @Test
    public void switchTabFromCodeOpensThatTab() {
        GMUActivity home = home();
        // Tab indices are zero based, so 2 is the third tab, the one whose page is checked.
        home.switchTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabPage("资讯").isVisible());
    }

    @Test
    public void openGmuUrlOpensTheWebPageInTheWrapper() throws Exception {
        GMUActivity home = home();
        // A plain URL opens a wrapper activity instead of a tab.
        GmuManager.getInstance().openGmu(home, "http://127.0.0.1:18080/news/");
        Intent wrapper = shadowOf(home).getNextStartedActivity();
        assertEquals(FragmentWrapperActivity.class.getName(), wrapper.getComponent().getClassName());
        // The wrapper receives the URL as startPage inside a JSON string extra.
        assertEquals("http://127.0.0.1:18080/news/",
                new JSONObject(wrapper.getStringExtra("bundle_key_gmu_input_params")).getString("startPage"));
    }

    @Test
    public void openPageByTemplateNameWrapsAFragmentPage() throws Exception {
        GMUActivity home = home();
        // Opening by the template name "web" goes through the same wrapper.
        HybridApplication.getInstance().openPage("web", new JSONObject("{\"startPage\":\"index.html\"}"));
        Intent wrapper = shadowOf(home).getNextStartedActivity();
        assertEquals(FragmentWrapperActivity.class.getName(), wrapper.getComponent().getClassName());
        // The wrapper is told which fragment class to host by name, taken from the "web" template.
        assertEquals(HybridApplication.getInstance().getTemplateParser().getTemplate("web").getClazz().getName(),
                wrapper.getStringExtra("bundle_key_fragment_class"));
    }

    @Test
    public void backOnTheFirstPageAsksBeforeLeaving() {
        GMUActivity home = home();
        home.switchTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The first back press only shows the toast and leaves the process alive.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // A second back press kills the process and finishes home, which ShadowProcess records by
        // pid.
        home.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(home.isFinishing());
    }

    /** JL6: the system notice the business server holds for the app shows its content. */
    @Test
    public void systemNoticeShowsItsContent() throws Exception {
        GMUActivity home = home();
        // The notice is fetched from the server, so the dialog appears only after the reply
        // arrives.
        QIISystemNotificationHelper.showSystemNotification(home);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TextView content = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.system_notification_content);
        assertEquals("系统将于6月15日02:00至06:00升级维护，期间行情可能延迟。", content.getText().toString());
    }

    @Test
    public void titleBarTakesTheMainStyle() {
        GMUActivity home = home();
        // The header background is a plain ColorDrawable in the main style colour.
        assertEquals(0xFFE81F1F, ((ColorDrawable) home.getHeader().getBackground()).getColor());
    }

    @Test
    public void wrapperHostsTheFragmentUntilAskedToFinish() {
        GMUActivity home = home();
        GmuManager.getInstance().openGmu(home, "http://127.0.0.1:18080/news/");
        // The wrapper is built from the exact intent home started, so it gets the same extras.
        FragmentWrapperActivity wrapper = Robolectric.buildActivity(FragmentWrapperActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The hosted fragment sits in the layout's content container.
        assertNotNull(wrapper.getFragmentManager().findFragmentById(wrapper.getmLayout().getContent().getId()));
        // The wrapper finishes on this local broadcast action, not on a direct call.
        LocalBroadcastManager.getInstance(wrapper).sendBroadcast(new Intent("finish_wrapper_activity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wrapper.isFinishing());
    }

    @Test
    public void gmuPagesArePortraitAndCloseThroughTheGmuCalls() {
        GMUActivity home = home();
        // GMU pages request portrait orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        // closeGmu finishes the hosting activity.
        home.closeGmu();
        assertTrue(home.isFinishing());
    }
}

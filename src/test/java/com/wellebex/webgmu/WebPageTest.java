/*
 * Robolectric tests of the home screen's web tab and of web pages opened from it, in which the
 * test plays the web engine by calling the shadow's WebViewClient and WebChromeClient callbacks,
 * and plays the page script by calling its JavaScript interface or exec. setUp builds a fresh
 * WebTab for each test, which resets GmuManager and opens home on its 资讯 tab. Helpers idle the
 * main looper, send synthetic touches, build the FragmentWrapperActivity that a page open started,
 * and fetch the fragment it hosts. Tests that download stop the business server in finally, so its
 * port is free for the next run.
 */
package com.wellebex.webgmu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.wellebex.dyyt.pro.R;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.CommonWebFragment;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.gmubase.widget.pullrefresh.XPullRefreshView;
import com.wellebex.hybrid.app.HybridBroadCast;
import com.wellebex.hybrid.manager.AssetsManager;
import com.wellebex.scanninggmu.ScanningGMUActivity;
import com.wellebex.stockdetailgmu.activity.StockPageTestBase;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BusinessServer;

/** The web tab and web pages opened by links; the tests act as the web engine and the page's script. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * Set fresh in setUp for each test; page is the web tab's fragment and web is its web view.
     */
    private GMUActivity home;
    private WebGMUFragment page;
    private WebView web;
    /**
     * Read once per test instance; every expected URL below is built from this prefix.
     */
    private final String root = AppConfig.getWebServerRoot();

    @Before
    public void setUp() throws Exception {
        // WebTab clears the GmuManager singleton, opens home through the guide, switches to tab 2
        // and idles, so page is the fragment registered under GMUActivity's name plus ".资讯".
        WebTab tab = new WebTab();
        home = tab.home;
        page = tab.page;
        web = WebTab.web(page);
    }

    private static void idle() {
        // Runs every task already posted to the main looper, so fragment transactions and posted
        // callbacks have happened before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float y) {
        // Arguments are down time 0, event time now, action, x 10 and y, so a series of calls is a
        // vertical drag at a fixed x.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    private FragmentWrapperActivity wrapper() {
        // getNextStartedActivity consumes the intent that home started last (by openGmu or
        // openGMU), so each call builds the wrapper for one open, taken through create, start and
        // resume.
        FragmentWrapperActivity wrapper = Robolectric.buildActivity(FragmentWrapperActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        return wrapper;
    }

    private static <T> T hosted(FragmentWrapperActivity wrapper) {
        // The cast is unchecked: a hosted fragment of another type fails with ClassCastException
        // at the caller's assignment.
        return (T) wrapper.getFragmentManager().findFragmentById(wrapper.getmLayout().getContent().getId());
    }

    @Test
    public void webTabLoadsItsPageWithTheBridgeAndPullRefreshReloads() {
        ShadowWebView shadow = shadowOf(web);
        // The tab's start page is data/index.html under the app's files folder, loaded as a file
        // URL.
        assertEquals("file://" + home.getFilesDir().getAbsolutePath() + "/data/index.html", shadow.getLastLoadedUrl());
        // The suffix carries the display size as width*height; for example, a 480 by 800 display
        // must end the agent with " fwv/1.0.0 rt/480*800".
        assertTrue(web.getSettings().getUserAgentString().endsWith(" fwv/1.0.0 rt/" + home.getWindowManager().getDefaultDisplay().getWidth()
                + "*" + home.getWindowManager().getDefaultDisplay().getHeight()));
        // Once onPageStarted has run, the client must have set a device_uid cookie for the server
        // root.
        shadow.getWebViewClient().onPageStarted(web, web.getUrl(), null);
        assertTrue(CookieManager.getInstance().getCookie(root).startsWith("device_uid="));
        // onPageFinished must inject the bridge script through evaluateJavascript.
        shadow.getWebViewClient().onPageFinished(web, web.getUrl());
        assertTrue(shadow.getLastEvaluatedJavascript().contains("window.LightJSBridge"));

        XPullRefreshView pull = (XPullRefreshView) page.getContentView().findViewById(R.id.webgmu_scrollview);
        // Down at y 0, moves to 100 and 400, up at 400: a 400-pixel pull down, which must reload
        // the view exactly once.
        touch(pull, MotionEvent.ACTION_DOWN, 0);
        touch(pull, MotionEvent.ACTION_MOVE, 100);
        touch(pull, MotionEvent.ACTION_MOVE, 400);
        touch(pull, MotionEvent.ACTION_UP, 400);
        assertEquals(1, shadow.getReloadInvocations());

        // Leaving the web tab must tell the page through a javascript: URL once the switch has run
        // on the looper.
        home.switchTab(0);
        idle();
        assertEquals("javascript:LightJSBridge.onPageDisappear();", shadow.getLastLoadedUrl());
    }

    @Test
    public void fileInputGetsTheChosenFile() {
        // A one-slot array, because the lambda can only capture an effectively final local and
        // must still hand back the URIs.
        Uri[][] chosen = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        // The request code with which the page starts the chooser; receiveResult below must route
        // the result back under it.
        assertEquals(5174, chooser.requestCode);
        Uri file = Uri.parse("content://media/external/file/7");
        // The picked URI must reach the page's callback as a one-element array.
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] {file}, chosen[0]);
    }

    @Test
    public void httpLinkOpensAPageWhoseBackWalksItsHistoryThenThePageStack() {
        GmuManager.getInstance().openGmu(home, root + "web/news.html");
        FragmentWrapperActivity wrapper = wrapper();
        WebGMUFragment news = hosted(wrapper);
        WebView newsWeb = news.mHybridView.getWebView();
        ShadowWebView shadow = shadowOf(newsWeb);
        assertEquals(root + "web/news.html", shadow.getLastLoadedUrl());
        // Two history entries, so the view can go back exactly once.
        shadow.pushEntryToHistory(root + "web/news.html");
        shadow.pushEntryToHistory(root + "web/report.html");

        // On the first pass the page agrees and the view goes back one entry. On the second only
        // one entry is left, so the goBack count stays at 1 and the wrapper finishes instead.
        for (int i = 0; i < 2; i++) {
            wrapper.getHeader().getBackBtn().performClick();
            assertTrue(shadow.getLastLoadedUrl().contains("handleBackButtonEvent(LightJSBridge.pageShouldBack())"));
            // The page lets the app go back, as lightJS.js does.
            ((WebGMUFragment) shadow.getJavascriptInterface("callnativemethod")).handleBackButtonEvent("true");
            // Moves the looper clock 300 ms ahead, so tasks posted with a delay up to that run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(1, shadow.getGoBackInvocations());
        }
        assertTrue(wrapper.isFinishing());
    }

    @Test
    public void anAssetsManagerCopiesTheBundledPagesIntoItsFolder() {
        // Only construction precedes the check, so the copy must be done by the time getAssetsPath
        // returns.
        assertTrue(new File(new AssetsManager(home).getAssetsPath(), "www/marketTypes.xml").exists());
    }

    @Test
    public void loadErrorShowsTheErrorPageAndRefreshRetriesTheUrl() throws Exception {
        // The splash's copy of assets/www, where the app looks for error.html.
        AssetsManager.copyAssetFiles(home.getAssets(), "www", AppConfig.QII_LOCAL_PATH);
        String url = root + "web/missing.html";
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the four-argument callback gets the failing URL.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR", url);
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf(web).getLastLoadDataWithBaseURL();
        // The error page is loaded with the failed URL as its base, which lets a refresh retry
        // that URL rather than the error page.
        assertEquals(url, shown.baseUrl);
        assertTrue(shown.data.contains("页面加载失败"));
        page.onRefresh();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void gmuLinkInAPageOpensTheNativePage() {
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, root + "web/news.html"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gmu://scanning"));
        assertEquals(ScanningGMUActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inputParamsAreAddedToTheQueryOfTheStartPage() throws Exception {
        // The start page already has a query, so the input param is joined with "&", giving
        // news.html?tab=1&code=600570.
        CommonWebFragment news = openWebPage(new JSONObject().put("startPage", root + "web/news.html?tab=1").put("code", "600570"));
        ViewGroup pull = (ViewGroup) news.getContentView().findViewById(R.id.webgmu_scrollview);
        // The web view is found by position (the first child of the pull view's second child), so
        // a layout change breaks this lookup.
        WebView newsWeb = (WebView) ((ViewGroup) pull.getChildAt(1)).getChildAt(0);
        assertEquals(root + "web/news.html?tab=1&code=600570", shadowOf(newsWeb).getLastLoadedUrl());
    }

    /** Opens the "web" page with these input params, as GmuManager's web template does. */
    private CommonWebFragment openWebPage(JSONObject input) throws Exception {
        GmuConfig config = GmuManager.getInstance().parseGmuConfig("web", null, input);
        Bundle extras = new Bundle();
        // The parsed config rides in the extras under this key, as the web template passes it.
        extras.putParcelable("bundle_key_gmu_config", config);
        CommonWebFragment.openGMU(home, config.getInputParams(), extras);
        return hosted(wrapper());
    }

    @Test
    public void pdfLinkIsDownloadedAndShownInTheViewer() throws Exception {
        // The server must run before the PDF link is followed; finally stops it even when an
        // assertion fails.
        BusinessServer server = WebTab.server();
        try {
            downloadAndShowPdf();
        } finally {
            server.stop();
        }
    }

    private void downloadAndShowPdf() throws Exception {
        File data = new File(home.getFilesDir(), "data");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CommonWebFragment news = openWebPage(new JSONObject().put("startPage", root + "web/news.html"));
        ViewGroup pull = (ViewGroup) news.getContentView().findViewById(R.id.webgmu_scrollview);
        WebView newsWeb = (WebView) ((ViewGroup) pull.getChildAt(1)).getChildAt(0);
        assertEquals(root + "web/news.html", shadowOf(newsWeb).getLastLoadedUrl());
        // True means the PDF link is taken over by the page rather than loaded by the web view.
        assertTrue(shadowOf(newsWeb).getWebViewClient().shouldOverrideUrlLoading(newsWeb, root + "web/report.pdf"));
        ShadowWebView viewer = shadowOf((WebView) news.getContentView().findViewById(R.id.pdfjsView));
        // The download completes outside the test thread, so this polls up to 200 times, 20 ms
        // apart (about 4 s), idling the looper each time so the posted viewer load can run.
        for (int i = 0; i < 200 && viewer.getLastLoadedUrl() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // The viewer opens from the page's web folder, with the PDF named relative to it.
        assertEquals("file://" + data.getAbsolutePath() + "/web/viewer.html?file=report.pdf", viewer.getLastLoadedUrl());
        // The saved file must match the bytes the server sent, byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/web/report.pdf").toPath()),
                Files.readAllBytes(new File(data, "web/report.pdf").toPath()));
        // The pull view and its web view are hidden while the viewer is shown.
        assertEquals(View.GONE, pull.getVisibility());
        // The page's own copy of assets/www/web, as no splash ran.
        assertTrue(new File(data, "web/viewer.html").exists());
    }

    @Test
    public void pdfLinkInTheNewsTabFromTheLauncherIsShownInTheViewer() throws Exception {
        BusinessServer server = WebTab.server();
        try {
            // Clears the singleton again, so the launcher path registers its own pages instead of
            // the ones setUp made.
            ReflectionHelpers.setStaticField(GmuManager.class, "mInstance", null);
            WebTab.start(StockPageTestBase::waitUntil).switchTab(2);
            idle();
            WebGMUFragment news = (WebGMUFragment) GmuManager.getInstance().getPageObjectFromGmuHasMap(GMUActivity.class.getName() + ".资讯");
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            WebView newsWeb = WebTab.web(news);
            assertTrue(shadowOf(newsWeb).getWebViewClient().shouldOverrideUrlLoading(newsWeb, root + "web/report.pdf"));
            ShadowWebView viewer = shadowOf((WebView) news.getContentView().findViewById(R.id.pdfjsView));
            StockPageTestBase.waitUntil(() -> viewer.getLastLoadedUrl() != null);
            // On this path the splash made the copy, into the same data/web folder.
            File web = new File(home.getFilesDir(), "data/web");
            assertEquals("file://" + web.getAbsolutePath() + "/viewer.html?file=report.pdf", viewer.getLastLoadedUrl());
            assertArrayEquals(Files.readAllBytes(new File("stubs/data/web/report.pdf").toPath()),
                    Files.readAllBytes(new File(web, "report.pdf").toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void broadcastFromOnePageReachesTheOtherPagesAndListeners() throws Exception {
        GmuManager.getInstance().openGmu(home, root + "web/news.html");
        WebGMUFragment news = hosted(wrapper());
        List<String> heard = new ArrayList<String>();
        // The returned key is needed to remove this listener later.
        String key = HybridBroadCast.getInstance().addHybridBroadcastListener("refresh", (name, data) -> heard.add(name + data));
        // Called as the page script would call it: the arguments are a JSON array of event name
        // and data, and each call uses its own callback id.
        news.mHybridView.getWebView().exec("CorePlugin", "sendHybridBroadcast", "CorePlugin1", "[\"refresh\",{\"n\":1}]");
        idle();
        // The web tab's view, a different page from the sender, gets the event as a document
        // event.
        assertEquals("javascript:try{cordova.fireDocumentEvent(\"refresh\",{\"n\":1});}catch(e){}", shadowOf(web).getLastLoadedUrl());
        // The listener gets the name and the data string, concatenated here.
        assertEquals("refresh{\"n\":1}", String.join(",", heard));
        HybridBroadCast.getInstance().removeHybridBroadcastListener(key);
        // Without data, the other page gets {}; the listener was removed, so heard stays at one
        // entry.
        news.mHybridView.getWebView().exec("CorePlugin", "sendHybridBroadcast", "CorePlugin2", "[\"refresh\"]");
        idle();
        assertEquals("javascript:try{cordova.fireDocumentEvent(\"refresh\",{});}catch(e){}", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, heard.size());
    }
}

/*
 * Calls each bridge action the way a page's cordova.exec calls it: CordovaWebView.exec with a
 * numbered callback id, then a run of the main looper, then a read of the last JavaScript the view
 * evaluated. answer() swaps the quoted id for ID, so ok() and fail() can build the expected
 * callback script without knowing the id. setUp builds a fresh home with its web tab, and
 * openNews() with hosted() reach a second page in its own wrapper activity. Tests check both the
 * callback script and the effect on the app: header, tab bar, config, page stack and started
 * intents.
 */
package com.wellebex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.hybrid.layout.NavBarLayout;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.megmu.fragment.CopyRightInfoFragment;
import com.wellebex.scanninggmu.ScanningGMUActivity;
import com.wellebex.webgmu.WebGMUFragment;
import com.wellebex.webgmu.WebTab;

import java.io.File;
import java.nio.file.Files;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import stubserver.BusinessServer;

/** Each JS action, called as the page's cordova.exec calls it; the answer is the script handed back to the page. */
@RunWith(RobolectricTestRunner.class)
public class JsApiTest {
    private GMUActivity home;
    private WebGMUFragment page;
    private CordovaWebView web;
    /**
     * Counts every exec in a test, so each callback id is unique. Tests also use it to rebuild the
     * id of a call already made.
     */
    private int calls;

    @Before
    public void setUp() throws Exception {
        WebTab tab = new WebTab();
        home = tab.home;
        page = tab.page;
        web = WebTab.web(page);
    }

    /** Runs service.action(args) for the page and returns the callback script it gets, its id as ID. */
    private String exec(CordovaWebView view, String service, String action, String args) {
        // Pre-increment, so a test's first call gets an id such as "CorePlugin1".
        String id = service + ++calls;
        view.exec(service, action, id, args);
        // Running the main looper delivers the callback script before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return answer(view, id);
    }

    private static String answer(CordovaWebView view, String id) {
        // Only the last evaluated script is seen, so an answer delivered later to an earlier id
        // must be read with that id, as the audio and image tests do.
        String script = shadowOf(view).getLastEvaluatedJavascript();
        return script == null ? null : script.replace("\"" + id + "\"", "ID");
    }

    private String light(String action, String params) {
        // LightJSBridge actions take one JSON object wrapped in an array.
        return exec(web, "LightJSBridge", action, "[" + params + "]");
    }

    private static String ok(String json) throws Exception {
        // The success form this bridge sends: the payload sits under data, and the final flag is
        // true, whereas CorePlugin answers end with false.
        return "cordova.callbackFromNative(ID,true,1,[" + new JSONObject().put("data", new JSONObject(json)) + "],true);";
    }

    private static String fail(String code, String message) throws Exception {
        // The failure form: errorcode and errormessage sit under info.
        JSONObject info = new JSONObject().put("errorcode", code).put("errormessage", message);
        return "cordova.callbackFromNative(ID,false,3,[" + new JSONObject().put("info", info) + "],true);";
    }

    @Test
    public void corePluginActionsReachTheAppAndAnswerThePage() throws Exception {
        assertEquals("cordova.callbackFromNative(ID,true,1,[\"OK\"],false);",
                exec(web, "CorePlugin", "writeConfig", "[\"theme\",\"dark\"]"));
        assertEquals("cordova.callbackFromNative(ID,true,1,[\"dark\"],false);",
                exec(web, "CorePlugin", "readConfig", "[\"theme\"]"));
        // The data set is written and then read back by set name and key.
        exec(web, "CorePlugin", "writeDataSet", "[\"quotes\",\"600570\",\"12.5\"]");
        assertEquals("cordova.callbackFromNative(ID,true,1,[\"12.5\"],false);",
                exec(web, "CorePlugin", "readDataSet", "[\"quotes\",\"600570\"]"));
        exec(web, "CorePlugin", "saveEncryptValue", "[\"pin-1\",\"token\",\"abc\"]");
        // The encrypted value is kept in the app config under its key, and it is read back with
        // the same first argument.
        assertTrue(HybridApplication.getInstance().getConfig().containKey("token"));
        assertEquals("cordova.callbackFromNative(ID,true,1,[\"abc\"],false);",
                exec(web, "CorePlugin", "getEncryptValue", "[\"pin-1\",\"token\"]"));
        exec(web, "CorePlugin", "switchToTab", "[1]");
        // After switching, button 1 on the tab bar carries the selected text color.
        assertEquals(0xFFE81F1F, ((Button) home.getTabBarGroup().getChildAt(1)).getCurrentTextColor());

        // A page in its own activity: the method is looked for on the activity, then on its fragment.
        FragmentWrapperActivity wrapper = openNews();
        CordovaWebView news = WebTab.web(hosted(wrapper));
        // execMethod finds setTitle on the wrapper activity, which sets the header title.
        exec(news, "CorePlugin", "execMethod", "[\"setTitle\",\"新闻\"]");
        assertEquals("新闻", wrapper.getHeader().getTitle().toString());
    }

    /** The news page opened by an http link, in its own activity. */
    private FragmentWrapperActivity openNews() {
        // Opening an http URL through GmuManager starts a wrapper activity, which is then built
        // from the intent home started.
        GmuManager.getInstance().openGmu(home, AppConfig.getWebServerRoot() + "web/news.html");
        FragmentWrapperActivity wrapper = Robolectric.buildActivity(FragmentWrapperActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Running the looper lets the hosted web fragment finish setting up before its web view is
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        return wrapper;
    }

    private static WebGMUFragment hosted(FragmentWrapperActivity wrapper) {
        return (WebGMUFragment) wrapper.getFragmentManager().findFragmentById(wrapper.getmLayout().getContent().getId());
    }

    @Test
    public void pageScriptAndHsopenpageLinkOpenAPageByTemplateName() throws Exception {
        exec(web, "CorePlugin", "openPage", "[\"about_us\",{\"from\":\"js\"}]");
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(FragmentWrapperActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(CopyRightInfoFragment.class.getName(), about.getStringExtra("bundle_key_fragment_class"));
        assertEquals("{\"from\":\"js\"}", about.getStringExtra("hl_key_argument"));
        // The link's URL-encoded args decode to {"from":"link"}. The client handles the link
        // itself (returns true) and starts the scanning activity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "hsopenpage://scanning?args=%7B%22from%22%3A%22link%22%7D"));
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanningGMUActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("{\"from\":\"link\"}", scan.getStringExtra("hl_key_argument"));
    }

    @Test
    public void nativeBackCloseAndCorePluginBackLeaveThePageOnTop() throws Exception {
        PageManager pages = HybridApplication.getInstance().getPageManager();
        // The page count is taken before opening, so the test can check that going back removes
        // the news page from the stack.
        int before = pages.getPageCount();
        FragmentWrapperActivity wrapper = openNews();
        WebGMUFragment news = hosted(wrapper);
        // native.back asks the page whether it may go back by loading a pageShouldBack call. The
        // test then answers "true" as the page would.
        exec(WebTab.web(news), "LightJSBridge", "native.back", "[{}]");
        assertTrue(shadowOf(WebTab.web(news)).getLastLoadedUrl().contains("LightJSBridge.pageShouldBack()"));
        // The page lets the app go back, as lightJS.js does.
        news.handleBackButtonEvent("true");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wrapper.isFinishing());
        assertEquals(before, pages.getPageCount());

        wrapper = openNews();
        exec(WebTab.web(hosted(wrapper)), "LightJSBridge", "native.close", "[{}]");
        assertTrue(wrapper.isFinishing());
        wrapper = openNews();
        // Going back to home's page id closes the wrapper and makes home's page the current one
        // again.
        exec(WebTab.web(hosted(wrapper)), "CorePlugin", "back", "[\"" + page.getPageId() + "\"]");
        assertTrue(wrapper.isFinishing());
        assertSame(page, pages.getCurrentPage());
    }

    @Test
    public void corePluginBackToTheFirstPageClosesThePagesAbove() throws Exception {
        PageManager pages = HybridApplication.getInstance().getPageManager();
        // The id of the bottom page on the stack.
        String first = pages.getPageAt(0).getPageId();
        FragmentWrapperActivity wrapper = openNews();
        exec(WebTab.web(hosted(wrapper)), "CorePlugin", "back", "[\"" + first + "\"]");
        assertTrue(wrapper.isFinishing());
        assertSame(pages.getPageAt(0), pages.getCurrentPage());
    }

    @Test
    public void uiPluginSwitchesTheTab() throws Exception {
        exec(web, "UIPlugin", "bottom.switchToTab", "[3]");
        assertEquals(0xFFE81F1F, ((Button) home.getTabBarGroup().getChildAt(3)).getCurrentTextColor());
    }

    @Test
    public void pageBoundToTheBackButtonGetsTheBackEvent() throws Exception {
        // Once the back button is bound, a back tap followed by the page's "true" answer fires the
        // document's backbutton event in the page.
        exec(web, "CorePlugin", "overrideBackbutton", "[true]");
        home.getHeader().getBackBtn().performClick();
        page.handleBackButtonEvent("true");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:cordova.fireDocumentEvent('backbutton');", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void headActionsSetTheHeaderAndItsButton() throws Exception {
        String root = AppConfig.getWebServerRoot();
        NavBarLayout header = home.getHeader();
        // The server serves the button icon and is stopped in finally, so a failing call does not
        // leave its port bound.
        BusinessServer server = WebTab.server();
        String answer;
        try {
            answer = light("head.addButton", "{\"title\":\"更多\",\"icon\":\"" + root + "web/icon.png\",\"action\":\"" + root + "web/news.html\"}");
        } finally {
            server.stop();
        }
        assertEquals(ok("{\"result\":\"success\"}"), answer);
        // The downloaded icon becomes the button's bitmap background, and tapping the button loads
        // the action URL in the page.
        assertTrue(header.getRightBtn2().getBackground() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, header.getRightBtn2().getVisibility());
        header.getRightBtn2().performClick();
        assertEquals(root + "web/news.html", shadowOf(web).getLastLoadedUrl());
        light("head.setTitle", "{\"title\":\"要闻\"}");
        assertEquals("要闻", header.getTitle().toString());
        light("head.setBackgroundColor", "{\"color\":\"#112233\"}");
        // A setBackgroundColor call with no color leaves the earlier color in place.
        light("head.setBackgroundColor", "{}");
        assertEquals(0xFF112233, ((ColorDrawable) header.getBackground()).getColor());
        light("head.removeButton", "{}");
        // Removing the button makes it INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, header.getRightBtn2().getVisibility());
    }

    @Test
    public void nativeDataIsWrittenReadAndDeleted() throws Exception {
        assertEquals(ok("{\"result\":\"success\"}"), light("native.writeData", "{\"key\":\"watch\",\"value\":{\"code\":\"600570\"}}"));
        assertEquals(ok("{\"result\":{\"code\":\"600570\"}}"), light("native.readData", "{\"key\":\"watch\"}"));
        light("native.deleteData", "{\"key\":\"watch\"}");
        // Once the key is deleted, reading it fails with the parameter error.
        assertEquals(fail("10005", "Param error, see doc for more info"), light("native.readData", "{\"key\":\"watch\"}"));
    }

    @Test
    public void fetchUrlAnswersTheBodyAndItsType() throws Exception {
        String url = AppConfig.getWebServerRoot() + "web/news.html";
        // The expected body is read from the file the server serves, by a path relative to the
        // working directory.
        String body = new String(Files.readAllBytes(new File("stubs/data/web/news.html").toPath()), "UTF-8");
        BusinessServer server = WebTab.server();
        String answer;
        try {
            answer = light("native.fetchURL", "{\"url\":\"" + url + "\"}");
        } finally {
            server.stop();
        }
        assertEquals(ok(new JSONObject().put("MIMEType", "text/html").put("result", body).toString()), answer);
        // A file URL gets the same parameter error as a missing key.
        assertEquals(fail("10005", "Param error, see doc for more info"), light("native.fetchURL", "{\"url\":\"file:///etc/hosts\"}"));
    }

    @Test
    public void clipboardAndVersionAreAnswered() throws Exception {
        ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "600570"));
        assertEquals(ok("{\"type\":\"text\",\"result\":\"600570\"}"), light("native.getClipBoardContent", "{}"));
        assertEquals(ok("{\"version\":\"1.2.0\"}"), light("native.version", "{}"));
    }

    @Test
    public void audioRecordingComesBackOnTheStartCallback() throws Exception {
        // Without the RECORD_AUDIO permission, the start call fails at once with 10000.
        assertEquals(fail("10000", "lack audio record permission"), light("media.audio.startRecord", "{}"));
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        light("media.audio.startRecord", "{\"duration\":\"5\"}");
        // The id of the start call. The recording is answered on this id only after stopRecord.
        String start = "LightJSBridge" + calls;
        // What the recorder wrote into the folder the app made for it.
        byte[] aac = {0x0f, (byte) 0xf1, 0x50, (byte) 0x80, 0x01};
        // The bytes are written where the recorder keeps its output, and the start callback must
        // return them Base64 encoded with DEFAULT flags.
        Files.write(new File(home.getFilesDir(), "data/mediaAudioRecordFile.aac").toPath(), aac);
        light("media.audio.stopRecord", "{}");
        assertEquals(ok(new JSONObject().put("result", Base64.encodeToString(aac, Base64.DEFAULT)).toString()), answer(web, start));
        // A second stop, with no recording running, fails with 10000.
        assertEquals(fail("10000", "已经停止或者没启动录制"), light("media.audio.stopRecord", "{}"));
    }

    @Test
    public void openUrlStartsTheBrowser() throws Exception {
        // openURL starts an ACTION_VIEW intent carrying the same URL.
        assertEquals(ok("{\"result\":\"success\"}"), light("system.openURL", "{\"url\":\"https://www.example.com/\"}"));
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/", view.getDataString());
    }

    @Test
    public void chosenAlbumImageComesBackToThePage() throws Exception {
        File picture = new File(home.getCacheDir(), "picked.png");
        // An asset image is copied into the cache so that a real file can be handed back as the
        // picked image.
        Files.copy(home.getAssets().open("gmu/gmu_icon/menu_0.png"), picture.toPath());
        light("native.chooseImage", "{\"title\":\"选择图片\"}");
        // The dialog's view with id 5202 starts the album pick, which is checked as an ACTION_PICK
        // intent.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(5202).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick result carries the file's URI. The page is answered on the chooseImage call's
        // id with the file bytes Base64 encoded with NO_WRAP.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ok(new JSONObject().put("result", Base64.encodeToString(Files.readAllBytes(picture.toPath()), Base64.NO_WRAP)).toString()),
                answer(web, "LightJSBridge" + calls));
    }
}

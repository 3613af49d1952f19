/*
 * Drives the my-stocks tab of the home activity and its editor from start to finish under
 * Robolectric, against a quote server shared by the whole class and a business server started for
 * each test. Each test writes the stored list to shared preferences, builds home through open(),
 * then acts through views, local broadcasts and the web bridge, and checks row texts, the saved
 * list string and the cloud list read back through cloud(). setUp must clear the cached singletons
 * before any page is built. edit() stops home and builds the editor from the intent home started,
 * and leave() must follow to destroy the editor and bring home back.
 */
package com.wellebex.mystockgmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.Looping;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.network.HttpPostManager;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.keyboardgmu.activity.QiiQuoteStockSearchActivity;
import com.wellebex.quotationbase.consts.QuoteConstants;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.RuntimeConfig;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.stockdetailgmu.activity.QiiQuoteStockActivity;
import com.wellebex.webgmu.WebGMUFragment;
import com.wellebex.webgmu.WebTab;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BusinessServer;
import stubserver.QuoteServer;

/** The my-stocks tab and its editor, from the app's start, against the quote and business stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MyStockTest {
    /**
     * Stored list in type-code form, comma separated, in the order the tab shows it: 00700,
     * 000858, 600519. One stock is under XHKG and two are under XSHE or XSHG, which gives the
     * market counts of 1 and 2 in the filter test.
     */
    private static final String STORED = "XHKG.ES-00700,XSHE.esa-000858,XSHG.esa-600519";
    private static QuoteServer quotes;
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own instance on the default
     * port.
     */
    private BusinessServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that edit() and leave() can pause, stop, restart and resume home around the editor
     * activity.
     */
    private ActivityController<GMUActivity> homeController;
    private GMUActivity home;
    /**
     * The tab's fragment, looked up in open() by the key GmuManager registered it under.
     */
    private MyStockFragment page;

    @BeforeClass
    public static void startQuotes() throws Exception {
        quotes = QuoteServer.start(QuoteServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopQuotes() {
        quotes.stop();
    }

    @Before
    public void setUp() throws Exception {
        // A new process: these singletons keep the pages and the first context they were given.
        ReflectionHelpers.setStaticField(GmuManager.class, "mInstance", null);
        // The timer singleton is cleared along with the manager, so each test's home builds a new
        // one.
        ReflectionHelpers.setStaticField(QWTimer.class, "sInstance", null);
        // Both cached configs on the shared ApplicationTool instance are nulled by reflection, so
        // an earlier test's configs do not carry over.
        for (String name : new String[] {"paramConfig", "runtimeConfig"}) {
            ReflectionHelpers.setField(ApplicationTool.class, ApplicationTool.getInstance(), name, null);
        }
        // Granted in setUp, so the permission is in place before open() builds any activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server = BusinessServer.start(BusinessServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // All waits in this class go through this one call, so its limits apply to every condition
        // polled here.
        Looping.waitUntil(done, 400, 20);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs the tasks that come due in that span;
        // idle(0) runs only the work that is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void login() {
        // Writes the three keys the app reads as a signed-in user. The hsid matches the one
        // cloud() sends, so the user's cloud list and the app's login refer to the same user.
        AppConfig.setConfig("hsid", "user-1");
        AppConfig.setConfig("phone_no", "13912345678");
        AppConfig.setConfig("user_token", "t-1");
    }

    private RuntimeConfig config() {
        // Fetched on each call rather than kept in a field, because setUp nulls the cached config
        // before every test.
        return ApplicationTool.getInstance().getRuntimeConfig(app);
    }

    /** Home with these stocks stored, on the my-stocks tab, once every row has its price. */
    private void open(String stocks) throws Exception {
        // commit() writes the list synchronously, so it is in place before WebTab.home() builds
        // home and the tab first reads it.
        app.getSharedPreferences(RuntimeConfig.RUNTIME_CONFIG_SP_NAME, 0).edit()
                .putString(RuntimeConfig.KEY_MY_STOCKS, stocks).commit();
        homeController = WebTab.home();
        home = homeController.get();
        // Tab index 1 is the my-stocks tab. idle(0) then runs the posted work that registers its
        // fragment with GmuManager.
        home.switchTab(1);
        idle(0);
        // The page key is the activity's class name plus ".自选".
        page = (MyStockFragment) GmuManager.getInstance().getPageObjectFromGmuHasMap(GMUActivity.class.getName() + ".自选");
        // An empty string is counted as 0 stocks explicitly, because "".split(",") yields one
        // empty element. STORED splits into 3.
        int count = stocks.isEmpty() ? 0 : stocks.split(",").length;
        // One quote request per market, so every row waits for its own reply.
        waitUntil(() -> names().size() == count && !names().contains("--") && !column("stock_price").contains("--"));
    }

    private int id(String name) {
        // Resolves the view id by name in the app's package at run time.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private ListView list() {
        // The ListView inside the refreshable list widget.
        return page.mGeneralRefreshListWidget.getRefreshableView();
    }

    private View row(int i) {
        // Passing null as the convert view makes the adapter build a fresh row on each call, so
        // reads do not depend on which rows the ListView has laid out.
        return list().getAdapter().getView(i, null, list());
    }

    private String text(View v, String id) {
        return ((TextView) v.findViewById(id(id))).getText().toString();
    }

    private List<String> names() {
        return column("stock_name");
    }

    private List<String> column(String id) {
        List<String> texts = new ArrayList<String>();
        // The null check in the loop condition returns an empty list before the adapter is set, so
        // waits can poll from the moment the page opens.
        for (int i = 0; list().getAdapter() != null && i < list().getAdapter().getCount(); i++) {
            texts.add(text(row(i), id));
        }
        return texts;
    }

    @Test
    public void listsTheStoredStocksWithPricesAndRefreshes() throws Exception {
        open(STORED);
        assertEquals(List.of("腾讯控股", "五粮液", "贵州茅台"), names());
        // Row 2 is 600519, the last stock in STORED.
        assertEquals("1879.32", text(row(2), "stock_price"));
        // The empty placeholder stays hidden while the list has rows.
        assertEquals(View.GONE, page.findViewById(id("stockempty")).getVisibility());
        // The list is read again 1 s after showing, then on the timer.
        config().saveMyStocksToConfig("XSHE.esa-000001," + STORED);
        // Waits for the new first row, 000001, to get its own price.
        waitUntil(() -> names().size() == 4 && !"--".equals(text(row(0), "stock_price")));
        config().saveMyStocksToConfig("XSHE.esa-000001");
        // After the list is cut to one stock, 5 s of looper time lets the timer fire and read the
        // list again.
        idle(5000);
        waitUntil(() -> names().equals(List.of("平安银行")));
    }

    @Test
    public void headerSortCyclesDescendingAscendingOff() throws Exception {
        open(STORED);
        // Each tap on the price header moves the sort on one step: descending, then ascending,
        // then off. Descending puts 600519 (1879.32) first, and off restores the stored order.
        View price = page.findViewById(id("stock_price_head"));
        price.performClick();
        waitUntil(() -> names().equals(List.of("贵州茅台", "腾讯控股", "五粮液")));
        price.performClick();
        waitUntil(() -> names().equals(List.of("五粮液", "腾讯控股", "贵州茅台")));
        price.performClick();
        waitUntil(() -> names().equals(List.of("腾讯控股", "五粮液", "贵州茅台")));
    }

    @Test
    public void rowColumnTapSwitchesTheThirdColumnInTurn() throws Exception {
        open(STORED);
        TextView head = (TextView) page.findViewById(id("varfield_head"));
        // Tapping a row's third cell changes that column in every row. After one tap the header
        // reads 涨跌, and row 0 shows its model's price change.
        row(0).findViewById(id("VarField")).performClick();
        assertEquals("涨跌", head.getText().toString());
        assertEquals(((RealtimeViewModel) list().getAdapter().getItem(0)).getPriceChange(),
                text(row(0), "VarField"));
        // A tap on the cell's background image comes in between. The next cell tap shows 换手率, and
        // the one after that returns to 涨跌幅.
        row(0).findViewById(id("varfield_bg_img")).performClick();
        row(0).findViewById(id("VarField")).performClick();
        assertEquals("换手率", head.getText().toString());
        row(0).findViewById(id("VarField")).performClick();
        assertEquals("涨跌幅", head.getText().toString());
    }

    @Test
    public void nameHeaderFiltersByMarketWithCounts() throws Exception {
        open(STORED);
        page.findViewById(id("stock_name_container")).performClick();
        assertTrue(page.mMarketListWindow.isShowing());
        // The counts come from the stored codes: all 3, 2 under XSHE or XSHG, 1 under XHKG, and
        // none for the last entry.
        assertEquals(List.of("全部(3)", "沪深(2)", "港股(1)", "美股(0)"), page.mMarketKindsList);
        // Position 2 is the XHKG entry. Choosing it leaves only 00700, puts the entry's label on
        // the name header and closes the window.
        page.mMarketFKindsListView.performItemClick(null, 2, 2);
        assertEquals(List.of("腾讯控股"), names());
        assertEquals("港股(1)", ((TextView) page.findViewById(id("stock_name_head"))).getText().toString());
        assertFalse(page.mMarketListWindow.isShowing());
    }

    @Test
    public void longPressMovesToTopOrDeletesAfterConfirming() throws Exception {
        open(STORED);
        // The long press goes through the list's own listener on row 2 (600519). "gototop" then
        // saves that stock first and keeps the other two in their order.
        list().getOnItemLongClickListener().onItemLongClick(list(), row(2), 2, 2);
        page.clickPopupWindow.getContentView().findViewById(id("gototop")).performClick();
        assertEquals("XSHG.esa-600519,XHKG.ES-00700,XSHE.esa-000858", config().getMyStocksFromConfig());
        assertEquals(List.of("贵州茅台", "腾讯控股", "五粮液"), names());
        list().getOnItemLongClickListener().onItemLongClick(list(), row(1), 1, 1);
        page.clickPopupWindow.getContentView().findViewById(id("delet")).performClick();
        assertEquals("确定删除自选股腾讯控股?", text(page.mNoticeDeleteStockDialog.findViewById(id("edit_infotip")), "edit_infotip"));
        page.mNoticeDeleteStockDialog.findViewById(id("todo_btn")).performClick();
        assertEquals("XSHG.esa-600519,XSHE.esa-000858", config().getMyStocksFromConfig());
        assertEquals(List.of("贵州茅台", "五粮液"), names());
    }

    @Test
    public void listChangeBroadcastResetsFilterAndSort() throws Exception {
        open(STORED);
        page.findViewById(id("stock_price_head")).performClick();
        page.findViewById(id("stock_name_container")).performClick();
        page.mMarketFKindsListView.performItemClick(null, 2, 2);
        // The list-change broadcast with param "merge" shows the sync toast, clears the market
        // filter (all 3 rows come back) and clears the sort (getmSortType() is null).
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("qii.change.my.stock.list.Action").putExtra("param", "merge"));
        idle(0);
        assertEquals("自选股列表同步成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, names().size());
        assertNull(page.getmSortType());
    }

    @Test
    public void loginStripOpensTheLoginPageWhileLoggedOut() throws Exception {
        open(STORED);
        View strip = page.findViewById(id("mystock_loginLL"));
        // The strip is shown because this test never calls login().
        assertEquals(View.VISIBLE, strip.getVisibility());
        strip.performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        // The login page's start URL is the configured login URL with the device UUID added as
        // device_uid.
        assertEquals(AppConfig.getLoginUrl() + "?device_uid=" + AppConfig.getDeviceUUID(),
                new JSONObject(web.getStringExtra("bundle_key_gmu_input_params")).getString("startPage"));
    }

    @Test
    public void webLoginPageSignsInAndTheTabMergesTheCloudList() throws Exception {
        open(STORED);
        page.findViewById(id("stock_price_head")).performClick();
        page.findViewById(id("mystock_loginLL")).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The page the strip opens is served by the stand-in.
        URL url = new URL(new JSONObject(next.getStringExtra("bundle_key_gmu_input_params")).getString("startPage"));
        // Fetches the start page over HTTP to check that it is served as HTML and that its script
        // calls native.writeData.
        HttpURLConnection served = (HttpURLConnection) url.openConnection();
        assertEquals("text/html", served.getContentType());
        assertTrue(new String(served.getInputStream().readAllBytes(), "UTF-8").contains("native.writeData"));
        // Home is paused and stopped before the login activity is built, as edit() does, so
        // leave() can later restart it.
        homeController.pause().stop();
        // Stored in the editor field so that leave() tears this login activity down.
        editor = Robolectric.buildActivity(FragmentWrapperActivity.class, next).setup();
        idle(0);
        FragmentWrapperActivity a = editor.get();
        CordovaWebView web = WebTab.web((WebGMUFragment) a.getFragmentManager().findFragmentById(a.getmLayout().getContent().getId()));
        // As the page's script once the stand-in signed user-1 in (11001, 11002): the login stored, the page closed.
        cloud("XSHG.esa-600036");
        String[][] login = {{"phone_no", "13912345678"}, {"hsid", "user-1"}, {"user_token", "t-1"}};
        for (String[] kv : login) {
            // Each writeData call passes one key and value in a JSON object inside an array, the
            // argument form the bridge takes.
            web.exec("LightJSBridge", "native.writeData", kv[0], new JSONArray().put(new JSONObject().put("key", kv[0]).put("value", kv[1])).toString());
        }
        // native.close finishes the login activity, which the assertion below checks.
        web.exec("LightJSBridge", "native.close", "close", "[{}]");
        idle(0);
        assertTrue(a.isFinishing());
        leave();
        // After leave() restores home, the strip is hidden because the login keys are now written.
        assertEquals(View.GONE, page.findViewById(id("mystock_loginLL")).getVisibility());
        // The merge's broadcast resets the sort.
        waitUntil(() -> names().contains("招商银行") && page.getmSortType() == null);
        // The merge keeps the stored order and appends the cloud-only stock 600036 at the end.
        assertEquals(STORED + ",XSHG.esa-600036", config().getMyStocksFromConfig());
    }

    @Test
    public void indexBarShowsTheConfiguredIndexes() throws Exception {
        open(STORED);
        // The index adapter is set only after the data arrives, so the test waits for it before
        // building a tile.
        waitUntil(() -> page.myStockIndexQuoteGridViewAdapter != null);
        View tile = page.myStockIndexQuoteGridViewAdapter.getView(1, null, page.indexQuoteGridView);
        assertEquals(3, page.indexQuoteGridView.getAdapter().getCount());
        assertEquals(3, page.indexQuoteGridView.getNumColumns());
        assertEquals("深证成指", text(tile, "head_index_stockname"));
        // The index value is shown with two decimals.
        assertTrue(text(tile, "head_index_stockvalue").matches("\\d+\\.\\d\\d"));
        page.indexQuoteGridView.performItemClick(tile, 1, 1);
        // Tapping the tile opens the detail page for the index's code.
        assertEquals("2A01", detail().getString("stockCode"));
    }

    /** The stock of the detail page just opened. */
    private JSONObject detail() throws Exception {
        // Each call takes the next started intent off the queue, so it must follow exactly one tap
        // that opens a detail page.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(QiiQuoteStockActivity.class.getName(), next.getComponent().getClassName());
        return new JSONObject(next.getStringExtra("GMU_JSON_OBJECT_PARAM"));
    }

    @Test
    public void rowTapOpensTheDetailWithTheBrowseList() throws Exception {
        open(STORED);
        list().performItemClick(row(2), 2, 2);
        JSONObject stock = detail();
        assertEquals("600519", stock.getString("stockCode"));
        assertEquals("贵州茅台", stock.getString("stockName"));
        assertEquals("XSHG.esa", stock.getString("stocktype"));
        // The browse list handed to the detail page holds all three stored stocks in list order,
        // not only the tapped one.
        assertEquals(List.of("00700", "000858", "600519"), codes(ApplicationTool.getInstance().getStockLists()));
    }

    @Test
    public void emptyListShowsThePlaceholderWhichLeadsToSearch() throws Exception {
        // With an empty string, count is 0 and the wait ends on the first poll.
        open("");
        assertEquals(View.VISIBLE, page.findViewById(id("stockempty")).getVisibility());
        // Tapping the placeholder's icon opens the search activity.
        page.findViewById(id("stockempty_icon")).performClick();
        assertEquals(QiiQuoteStockSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The wrapper activity opened by edit() or by the login strip; leave() destroys it.
     */
    private ActivityController<FragmentWrapperActivity> editor;

    /** The editor, opened by the header's left button ("编辑"). */
    private EditMyStockFragment edit() {
        // The left header button must read 编辑 before it is tapped, which confirms the tap opens
        // the editor.
        assertEquals("编辑", page.getHeader().getLeftBtn1().getText().toString());
        page.getHeader().getLeftBtn1().performClick();
        // Home is paused and stopped, as happens when another activity covers it; leave() restarts
        // it.
        homeController.pause().stop();
        // The editor is built from the intent that the tap started.
        editor = Robolectric.buildActivity(FragmentWrapperActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        idle(0);
        FragmentWrapperActivity a = editor.get();
        return (EditMyStockFragment) a.getFragmentManager().findFragmentById(a.getmLayout().getContent().getId());
    }

    /** Back from the editor to the my-stocks tab. */
    private void leave() {
        // The editor is destroyed before home restarts, so anything the editor saves as it closes
        // is stored before home resumes and reads the list again.
        editor.pause().stop().destroy();
        homeController.restart().resume();
        idle(0);
    }

    /**
     * Keeps only the codes, in list order, dropping the market type.
     */
    private static List<String> codes(List<Stock> stocks) {
        List<String> codes = new ArrayList<String>();
        for (Stock s : stocks) {
            codes.add(s.getStockCode());
        }
        return codes;
    }

    @Test
    public void editorReordersSelectsDeletesAndSavesOnLeaving() throws Exception {
        open(STORED);
        EditMyStockFragment edit = edit();
        ListView rows = edit.mLocalEditListView;
        assertEquals(List.of("00700", "000858", "600519"), codes(edit.iconAdapter.getStocks()));
        // Drag the last row by its handle onto the first.
        View last = rows.getChildAt(2);
        // The touches run along x = width - 5, the handle side. Actions 0, 2 and 1 are DOWN, MOVE
        // and UP: press on the last row, move over row 1, then to y = 5 on the first row, and
        // release there.
        float x = rows.getWidth() - 5;
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, x, last.getTop() + 5, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, 2, x, rows.getChildAt(1).getTop() + 5, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, 2, x, 5, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, 1, x, 5, 0));
        assertEquals(List.of("600519", "00700", "000858"), codes(edit.iconAdapter.getStocks()));
        // Select-all toggles. The first tap checks all three rows and shows the count on the
        // delete label; the second tap clears them and restores the 全选 label.
        edit.selectAll.performClick();
        assertEquals("删  除(3)", edit.mDeletetv.getText().toString());
        edit.selectAll.performClick();
        assertEquals("全选", edit.selectAll.getText().toString());
        // Deleting the selected rows saves at once; a move to the top is saved on leaving.
        ((CheckBox) edit.iconAdapter.getView(1, null, rows).findViewById(id("delBtn"))).setChecked(true);
        edit.mDeletetv.performClick();
        assertEquals("XSHG.esa-600519,XSHE.esa-000858", config().getMyStocksFromConfig());
        // Moving 000858 to the top is only saved once the editor closes, so the stored order flips
        // after leave().
        edit.iconAdapter.getView(1, null, rows).findViewById(id("ontopId")).performClick();
        leave();
        assertEquals("XSHE.esa-000858,XSHG.esa-600519", config().getMyStocksFromConfig());
        waitUntil(() -> names().equals(List.of("五粮液", "贵州茅台")));
    }

    @Test
    public void editorReloadsOnTheRefreshBroadcastAndShowsTheTimeout() throws Exception {
        open(STORED);
        EditMyStockFragment edit = edit();
        // An unsaved move of row 2 to the top. The refresh broadcast reloads the stored order,
        // which drops the move, and the timeout broadcast shows mServerDataEmptyTv.
        edit.iconAdapter.getView(2, null, edit.mLocalEditListView).findViewById(id("ontopId")).performClick();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("qii.edit.change.my.stock.list.Action"));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("Qii.Request.OutTime.Action"));
        idle(0);
        assertEquals(List.of("00700", "000858", "600519"), codes(edit.iconAdapter.getStocks()));
        assertEquals(View.VISIBLE, edit.mServerDataEmptyTv.getVisibility());
    }

    /** The user's list kept by the business stand-in, replaced first when stocks are given. */
    private static List<String> cloud(String... stocks) {
        // JSON errors are rethrown unchecked, so callers and wait lambdas need not declare them.
        try {
            // One request object is used for both calls. When seeding, mystocks is put on it, so
            // the check call that follows carries the same list.
            JSONObject request = new JSONObject().put("hsid", "user-1");
            if (stocks.length > 0) {
                JSONArray list = new JSONArray();
                for (String s : stocks) {
                    // Splits on "-": "XSHG.esa-600036" gives stock_type XSHG.esa and stock_code
                    // 600036.
                    list.put(new JSONObject().put("stock_type", s.split("-")[0]).put("stock_code", s.split("-")[1]));
                }
                // The seed call replaces the user's list and its reply is ignored; the check call
                // then reads the list back.
                HttpPostManager.callAsyncPostRequest("seed", "30001", request.put("mystocks", list), null);
            }
            JSONObject reply = (JSONObject) HttpPostManager.callAsyncPostRequest("check", "30002", request, null);
            JSONArray list = reply.getJSONObject("data").getJSONArray("mystocks");
            List<String> codes = new ArrayList<String>();
            for (int i = 0; i < list.length(); i++) {
                // Rebuilds the type-code form used in the stored string, so results compare
                // directly with config values.
                codes.add(list.getJSONObject(i).getString("stock_type") + "-" + list.getJSONObject(i).getString("stock_code"));
            }
            return codes;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logged in, with a cloud list, the editor's cloud page once both lists show names. */
    private EditMyStockFragment cloudPage() throws Exception {
        // login() runs before open(), so the tab starts signed in.
        login();
        open(STORED);
        // The cloud list has 600036, which is cloud only, and 000858, which is also stored
        // locally.
        cloud("XSHG.esa-600036", "XSHE.esa-000858");
        EditMyStockFragment edit = edit();
        // A move to the top that is not saved yet.
        edit.iconAdapter.getView(2, null, edit.mLocalEditListView).findViewById(id("ontopId")).performClick();
        // The header's right button is shown to a signed-in user, and tapping it opens the cloud
        // comparison page.
        assertEquals(View.VISIBLE, editor.get().getHeader().getRightBtn1().getVisibility());
        editor.get().getHeader().getRightBtn1().performClick();
        // Waits until the cloud list's first item carries 600036's name, which shows its names
        // have been loaded.
        waitUntil(() -> edit.mCoverCloudListView.getAdapter() != null
                && "招商银行".equals(((Stock) edit.mCoverCloudListView.getAdapter().getItem(0)).getStockName()));
        // The local side lists the three stored stocks, and the normal edit list is hidden while
        // both lists show.
        assertEquals(3, ((ListView) edit.findViewById(id("MyStockEditCoverLocalList"))).getAdapter().getCount());
        assertEquals(View.GONE, edit.mLocalEditListView.getVisibility());
        return edit;
    }

    @Test
    public void cloudCoversLocalAndStaysOnLeaving() throws Exception {
        EditMyStockFragment edit = cloudPage();
        // Covering local with cloud stores the cloud list as is, drops the unsaved move and shows
        // the sync toast after leaving.
        edit.findViewById(id("MyStockEditCoverLocalBtn")).performClick();
        leave();
        assertEquals("XSHG.esa-600036,XSHE.esa-000858", config().getMyStocksFromConfig());
        assertEquals("自选股列表同步成功", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> names().equals(List.of("招商银行", "五粮液")));
    }

    @Test
    public void localCoversCloudWithTheEditedList() throws Exception {
        EditMyStockFragment edit = cloudPage();
        // The upload is polled for up to 400 tries, 20 ms apart, until 600036 is gone from the
        // cloud. The cloud then holds the edited order, with 600519 first.
        edit.findViewById(id("MyStockEditCoverCloudlBtn")).performClick();
        // The upload sent at once (before the page closes and saves) carries the list as edited.
        for (int i = 0; i < 400 && cloud().contains("XSHG.esa-600036"); i++) {
            Thread.sleep(20);
        }
        assertEquals(List.of("XSHG.esa-600519", "XHKG.ES-00700", "XSHE.esa-000858"), cloud());
        idle(0);
        // The editor finishes itself after the upload.
        assertTrue(editor.get().isFinishing());
    }

    @Test
    public void editorCloudViewReloadsOnReconnectAndTimesOutOnNetworkLoss() throws Exception {
        EditMyStockFragment edit = cloudPage();
        // After the cloud is changed to 000001, RESET_ACTIONS reloads the cloud view, while
        // REQUEST_ACTIONS shows the timeout text.
        cloud("XSHE.esa-000001");
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(QuoteConstants.RESET_ACTIONS));
        waitUntil(() -> "平安银行".equals(((Stock) edit.mCoverCloudListView.getAdapter().getItem(0)).getStockName()));
        assertEquals(View.GONE, edit.mServerDataEmptyTv.getVisibility());
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(QuoteConstants.REQUEST_ACTIONS));
        idle(0);
        assertEquals(View.VISIBLE, edit.mServerDataEmptyTv.getVisibility());
    }

    @Test
    public void mergeKeepsTheLocalOrderAndAddsNewCloudStocks() throws Exception {
        EditMyStockFragment edit = cloudPage();
        edit.findViewById(id("MyStockEditMergeBtn")).performClick();
        // Merging keeps the edited local order, with 600519 moved to the top, and appends the
        // cloud-only 600036. 000858, which is in both lists, appears once. The result is saved
        // locally and uploaded.
        String merged = "XSHG.esa-600519,XHKG.ES-00700,XSHE.esa-000858,XSHG.esa-600036";
        assertEquals(merged, config().getMyStocksFromConfig());
        waitUntil(() -> String.join(",", cloud()).equals(merged));
    }
}

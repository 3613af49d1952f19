/*
 * Drives the search activity end to end under Robolectric against a quote server that is started
 * once for the class. setUp resets process singletons and blocks until a real stock query returns
 * results. open() then launches the search page through the GMU manager from the home tab. Helpers
 * turn keyboard positions into touch events on the keyboard view and read the stocks held by the
 * result adapter. Each test types, waits for the reply, and checks rows, started intents, saved
 * history or the my-stocks config; open() must run before any helper that reads search.
 */
package com.wellebex.keyboardgmu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.Looping;
import com.wellebex.dyyt.pro.R;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.keyboardgmu.RecentStockHistory;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.RuntimeConfig;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.widget.QwMultiKeyBoardView;
import com.wellebex.scanninggmu.ScanningGMUActivity;
import com.wellebex.stockdetailgmu.activity.QiiQuoteStockActivity;
import com.wellebex.stockdetailgmu.activity.StockPageTestBase;
import com.wellebex.webgmu.WebTab;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.QuoteServer;

/** The stock search page, opened as the app opens it, against the quote server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StockSearchTest {
    private static QuoteServer quotes;
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<QiiQuoteStockSearchActivity> controller;
    private QiiQuoteStockSearchActivity search;

    @BeforeClass
    public static void startQuotes() throws Exception {
        // One instance serves the whole class: the queries in setUp and every search typed in a
        // test are answered by it.
        quotes = QuoteServer.start(QuoteServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopQuotes() {
        // If start threw in startQuotes, quotes is still null here and this call throws as well.
        quotes.stop();
    }

    @Before
    public void setUp() throws Exception {
        // A new process: these singletons keep the pages and the first context they were given.
        ReflectionHelpers.setStaticField(GmuManager.class, "mInstance", null);
        for (String name : new String[] {"paramConfig", "runtimeConfig"}) {
            // The fields are cleared on the object returned by getInstance(), not statically, so
            // the singleton itself survives while its two cached values are dropped.
            ReflectionHelpers.setField(ApplicationTool.class, ApplicationTool.getInstance(), name, null);
        }
        // The quote session answers searches once its templates are synced.
        List<Object> found = new ArrayList<Object>();
        // The handler is bound to the main looper, so it runs only while the test idles that
        // looper. Each reply's data list is appended to found, and the loops below end only once a
        // reply has carried at least one item.
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                found.addAll((List<?>) ((QiiDataCenterMessage) msg.obj).getMessageData(null));
            }
        };
        // Up to 40 queries, each followed by up to 25 rounds of 20 ms of looper time plus 20 ms of
        // real sleep. That is 500 ms of real time per query and about 20 s in the worst case. The
        // sleep lets background work deliver a reply, and the idle lets the handler run. Both
        // loops stop as soon as found has an entry.
        for (int i = 0; i < 40 && found.isEmpty(); i++) {
            // Re-sent on every outer round, since a query may come back with nothing before the
            // session is ready.
            DataCenterFactory.getDataCenter(app).queryStocks("600519", 0, h, null, 1);
            for (int j = 0; j < 25 && found.isEmpty(); j++) {
                idle(20);
                Thread.sleep(20);
            }
        }
        // If all 40 queries come back empty, setUp fails, and with it every test.
        assertFalse(found.isEmpty());
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task due by then;
        // idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        Looping.waitUntil(done, 300, 20);
    }

    /** Home, then gmu://search the way the my-stocks page opens it. */
    private void open(Bundle extras) {
        // The home activity has to exist first: openGmu is given it as the starting activity, and
        // the intent it starts is read back from its shadow.
        GMUActivity home = WebTab.home().get();
        // Lets work posted while home was being created run before the page is opened.
        idle(0);
        GmuManager.getInstance().openGmu(home, "gmu://search", null, extras);
        // Builds the search activity from the exact intent that openGmu started, so extras such as
        // a request code reach the activity.
        controller = Robolectric.buildActivity(QiiQuoteStockSearchActivity.class, shadowOf(home).getNextStartedActivity());
        // setup() takes the activity through create, start, resume and visible, so the keyboard
        // and the list exist by the time get() returns.
        search = controller.setup().get();
    }

    /** Taps the keyboard at these fractions of its width and height (the pad is a third of the screen high). */
    private void tap(double fx, double fy) {
        // The keyboard is taken to be the search view's last child; the assertion fails if the
        // layout puts something else there.
        View keyboard = search.mQwSearchView.getChildAt(search.mQwSearchView.getChildCount() - 1);
        assertTrue(keyboard instanceof QwMultiKeyBoardView);
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        float x = (float) (fx * dm.widthPixels);
        // Row height assumes the pad spans a third of the screen height. Integer division drops
        // the remainder: a height of 800 px gives 266, so fy 0.5 maps to y = 133.
        float y = (float) (fy * (dm.heightPixels / 3));
        // Down and up share one timestamp and one point, so no movement or hold time separates
        // them.
        long t = SystemClock.uptimeMillis();
        keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Left column: the config's 5 funcKey keys; then the 4 x 4 digit pad. */
    private void funcKey(int i) {
        // Keys sit in the left column at x = 0.1 of the width. funcKey(0) gives fy = 0.5 / 5 =
        // 0.1, the middle of the top row of five.
        tap(0.1, (i + 0.5) / 5);
    }

    private void padKey(int col, int row) {
        // The pad starts at one fifth of the width. padKey(1, 1) gives fx = 2.5 / 5 = 0.5 and fy =
        // 1.5 / 4 = 0.375, and column 0 is centred at 1.5 / 5 = 0.3.
        tap((col + 1.5) / 5, (row + 0.5) / 4);
    }

    private ListView list() {
        return search.mQwSearchView.getListView();
    }

    private View row(int i) {
        // Builds a fresh row view on every call, with no convertView, so a test sees the adapter's
        // current data.
        return list().getAdapter().getView(i, null, list());
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        // A null stock list, as before any reply, reads as empty instead of throwing, so waitUntil
        // can poll before results exist.
        for (Stock s : search.mStockSearchAdapter.getStocks() == null ? new ArrayList<Stock>() : search.mStockSearchAdapter.getStocks()) {
            names.add(s.getStockName());
        }
        return names;
    }

    private static Stock stock(String code, String codeType, String name) {
        Stock stock = new Stock(code, codeType);
        stock.setStockName(name);
        return stock;
    }

    private int id(String name) {
        // Resolves an id by name at run time; an unknown name gives 0, and findViewById then
        // returns null.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** "600" then "5": only the reply to "6005" is listed. */
    private void search6005() throws Exception {
        funcKey(0);
        padKey(1, 1);
        assertEquals("6005", search.mQwSearchView.getStockSearchInputEt().getText().toString());
        waitUntil(() -> !names().isEmpty());
        // After results first appear, the looper runs another 500 ms so a reply to the earlier,
        // shorter query has time to land. The next check then proves that only the answer to the
        // full code is listed.
        idle(500);
        assertEquals(List.of("贵州茅台"), names());
    }

    @Test
    public void opensWithTheKeyboardAndTheRecentHistory() {
        // History is saved before open(), so the page finds it when it is built.
        RecentStockHistory.saveRecentStock(app, stock("600036", "XSHG.esa", "招商银行"));
        open(null);
        assertEquals("搜索", search.getHeader().getTitle());
        assertEquals(View.VISIBLE, search.mQwSearchView.getHistoryTitle().getVisibility());
        // One saved stock plus the clear-history footer row give a count of 2.
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("招商银行", ((TextView) row(0).findViewById(id("hlkb_stock_name"))).getText().toString());
        assertEquals("清除历史记录", ((TextView) row(1)).getText().toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aStyledNameSizeIsScaledByDensityOnce() throws Exception {
        RecentStockHistory.saveRecentStock(app, stock("600036", "XSHG.esa", "招商银行"));
        open(null);
        // A configured size of 14 under xhdpi (density 2) must come out as 28 px; scaling it twice
        // would give 56.
        search.mStockSearchAdapter.setStyle(new JSONObject("{\"listStockNameFont\":{\"size\":14}}"));
        assertEquals(28f, ((TextView) row(0).findViewById(id("hlkb_stock_name"))).getTextSize(), 0.01f);
    }

    @Test
    public void typingDigitsOrLettersListsTheLatestQuerysMatches() throws Exception {
        open(null);
        search6005();
        assertTrue(((TextView) row(0).findViewById(id("hlkb_stock_code"))).getText().toString().startsWith("600519"));
        padKey(3, 1); // 清空
        padKey(0, 3); // ABC
        tap(0.5, 1.5 / 4); // G
        tap(0.2, 1.5 / 4); // S
        // After clearing, the typed letters must bring a fresh result list containing only the
        // single expected name.
        waitUntil(() -> !names().isEmpty());
        idle(500);
        assertEquals(List.of("工商银行"), names());
    }

    @Test
    public void aReplyArrivingAfterTheTextWasClearedLeavesTheHistory() throws Exception {
        RecentStockHistory.saveRecentStock(app, stock("000858", "XSHE.esa", "五粮液"));
        open(null);
        funcKey(0);
        padKey(3, 1); // 清空
        // 1.5 s of looper time plus 0.5 s of real sleep give the reply to the query sent before
        // clearing time to arrive, and idle(0) then delivers it. The list must still show only the
        // saved history.
        idle(1500);
        Thread.sleep(500);
        idle(0);
        assertEquals(List.of("五粮液"), names());
        assertEquals(View.VISIBLE, search.mQwSearchView.getHistoryTitle().getVisibility());
    }

    @Test
    public void theRecycledClearHistoryRowCanShowAStock() throws Exception {
        RecentStockHistory.saveRecentStock(app, stock("000858", "XSHE.esa", "五粮液"));
        open(null);
        // The footer view is kept before searching so it can be handed back as convertView once
        // the list holds results.
        View footer = row(1);
        search6005();
        // The footer is offered as convertView for a stock row; the returned view must still have
        // a name view showing the result.
        View recycled = list().getAdapter().getView(0, footer, list());
        assertEquals("贵州茅台", ((TextView) recycled.findViewById(id("hlkb_stock_name"))).getText().toString());
    }

    @Test
    public void aRecycledBlockRowShowsTheAddButtonForAStock() throws Exception {
        // This history entry's row hides the add button, which the assertion two lines down
        // checks.
        RecentStockHistory.saveRecentStock(app, stock("993001", "XBHS.HY", "银行"));
        open(null);
        View blockRow = row(0);
        assertEquals(View.GONE, blockRow.findViewById(id("hlkb_add_mystock_btn")).getVisibility());
        search6005();
        // Reusing that row for a search result must show the add button again.
        View recycled = list().getAdapter().getView(0, blockRow, list());
        assertEquals(View.VISIBLE, recycled.findViewById(id("hlkb_add_mystock_btn")).getVisibility());
    }

    @Test
    public void pickingAResultOpensItsDetailAndKeepsTheLastTenRecent() throws Exception {
        // Ten entries, 000000 to 000009, fill the history. After the pick, the picked stock is
        // first and 000000 is gone, leaving 000001 last, as asserted below.
        for (int i = 0; i < 10; i++) {
            RecentStockHistory.saveRecentStock(app, new Stock("00000" + i, "XSHE.esa"));
        }
        open(null);
        search6005();
        list().performItemClick(row(0), 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(QiiQuoteStockActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page receives its parameters as a JSON string extra.
        assertEquals("600519", new JSONObject(detail.getStringExtra("GMU_JSON_OBJECT_PARAM")).getString("stockCode"));
        ArrayList<Stock> recent = RecentStockHistory.getRecentStocks(app);
        assertEquals(10, recent.size());
        assertEquals("贵州茅台", recent.get(0).getStockName());
        assertEquals("000001", recent.get(9).getStockCode());
    }

    @Test
    public void anOpenerWithARequestCodeGetsThePickedStockBack() throws Exception {
        Bundle extras = new Bundle();
        // open() passes these extras through openGmu, so the picked stock comes back as a result
        // instead of opening a detail page.
        extras.putInt("hl_key_request_code", 1);
        open(extras);
        search6005();
        list().performItemClick(row(0), 0, 0);
        assertTrue(search.isFinishing());
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(search).getResultCode());
        assertEquals("600519", ((Stock) shadowOf(search).getResultIntent().getSerializableExtra("stock")).getStockCode());
    }

    @Test
    public void addButtonAddsAndInDeleteModeRemovesAndPauseTellsMyStocks() throws Exception {
        // The my-stocks list is seeded with a different stock and committed before the config is
        // read, so the searched stock starts out absent.
        app.getSharedPreferences(RuntimeConfig.RUNTIME_CONFIG_SP_NAME, 0).edit()
                .putString(RuntimeConfig.KEY_MY_STOCKS, "XSHE.esa-000858").commit();
        // The assertions below read this config directly and expect it to reflect the clicks made
        // on the page.
        RuntimeConfig config = ApplicationTool.getInstance().getRuntimeConfig(app);
        Stock moutai = new Stock("600519", "XSHG.esa");
        List<Intent> changes = new ArrayList<Intent>();
        // Collects every my-stocks change broadcast sent while the page is open.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.add(intent);
            }
        }, new IntentFilter("qii.change.my.stock.list.Action"));
        open(null);
        search6005();
        assertFalse(config.existMyStock(moutai));
        row(0).findViewById(id("hlkb_add_mystock_btn")).performClick();
        assertTrue(config.existMyStock(moutai));
        // After these images are set, the same button removes the stock instead of adding it,
        // which the next click checks.
        search.setSelectedButtonImage(R.drawable.hlkb_add_stock, R.drawable.hlkb_exist_stock);
        row(0).findViewById(id("hlkb_add_mystock_btn")).performClick();
        assertFalse(config.existMyStock(moutai));
        // Two clicks changed the list, yet exactly one broadcast is expected, and it is counted
        // only after the pause.
        controller.pause();
        idle(0);
        assertEquals(1, changes.size());
    }

    @Test
    public void clearingTheHistoryAsksFirst() {
        RecentStockHistory.saveRecentStock(app, stock("000858", "XSHE.esa", "五粮液"));
        open(null);
        // Row 1 is the clear-history footer, and clicking it opens a confirmation dialog.
        row(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(id("cancel_btn")).performClick();
        assertEquals(1, RecentStockHistory.getRecentStocks(app).size());
        // The second click is checked through the same dialog object. Confirming closes the
        // dialog, empties the list, hides the history title and clears the stored history.
        row(1).performClick();
        dialog.findViewById(id("todo_btn")).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, list().getAdapter().getCount());
        assertEquals(View.GONE, search.mQwSearchView.getHistoryTitle().getVisibility());
        assertTrue(RecentStockHistory.getRecentStocks(app).isEmpty());
    }

    /** JG8: the 板块 button opens the sector list filled at once with its first category (行业板块). */
    @Test
    public void sectorButtonOpensAFilledSectorList() throws Exception {
        open(null);
        GridView tools = search.mQwSearchView.getSelectTools();
        // Position 1 in the tool grid is the sector button.
        tools.performItemClick(tools.getAdapter().getView(1, null, tools), 1, 1);
        Activity sectors = Robolectric.buildActivity(FragmentWrapperActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        waitUntil(() -> StockPageTestBase.text(sectors.getWindow().getDecorView(), "酿酒行业") != null);
        // A name from a different category must be absent, showing that only the first category
        // was loaded.
        assertNull(StockPageTestBase.text(sectors.getWindow().getDecorView(), "互联网金融"));
    }

    @Test
    public void functionButtonsShowTheConfigAndOpenTheirPage() {
        open(null);
        GridView tools = search.mQwSearchView.getSelectTools();
        assertEquals(View.VISIBLE, search.mQwSearchView.getSelectToolContainer().getVisibility());
        // Three tools are configured, and position 2 is the scan entry checked next.
        assertEquals(3, tools.getAdapter().getCount());
        View scan = tools.getAdapter().getView(2, null, tools);
        assertEquals("扫一扫", ((TextView) scan.findViewById(id("title"))).getText().toString());
        assertNotNull(((ImageView) scan.findViewById(id("icon"))).getDrawable());
        tools.performItemClick(scan, 2, 2);
        assertEquals(ScanningGMUActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }
}

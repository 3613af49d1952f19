/*
 * Drives the quotation screens end to end under Robolectric. Each test launches the app with
 * WebTab.start until the home activity shows its 行情 page. It finds cards in that page's
 * mAccordionWidgetMap by keys made of tab name and card title, taps rows, headers and buttons,
 * then checks the intents the taps start or the pages those intents host. A quote server runs once
 * for the whole class and a business server once per test. GmuManager's and QWTimer's static
 * instances are cleared before each test. The waitUntil helpers poll until asynchronous replies or
 * timed refreshes have changed the page.
 */
package com.wellebex.quotationgmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.wellebex.Looping;
import com.wellebex.dyyt.pro.R;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.mystockgmu.MyStockFragment;
import com.wellebex.quotationbase.StockPageManager;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.widget.QiiAccordionWidget;
import com.wellebex.quotationbase.widget.ScrollTableTest;
import com.wellebex.quotationbase.widget.adapter.QiiQuoteAdapter;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.stockdetailgmu.fragment.QiiQuoteBlockRankStockFragment;
import com.wellebex.webgmu.WebTab;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BusinessServer;
import stubserver.QuoteServer;

/**
 * The quotation screens from the app's start (splash, guide, home on its first tab 行情) with the
 * quote and business server stand-ins; expected values are those of stubs/data/quote.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotationScreensTest {
    /**
     * Static and shared by every test: started in startQuotes before the first test and stopped in
     * stopQuotes after the last.
     */
    private static QuoteServer quotes;
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own business server.
     */
    private BusinessServer business;
    /**
     * Set by start(); tests read the intents their taps launched from this activity's shadow, so
     * it is null in a test that never calls start().
     */
    private GMUActivity home;

    @BeforeClass
    public static void startQuotes() throws Exception {
        // Every test's start() asks this server for quotes, so it must already be running when the
        // first test begins.
        quotes = QuoteServer.start(QuoteServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopQuotes() {
        quotes.stop();
    }

    @Before
    public void setUp() throws Exception {
        // A new process: the pages GmuManager keeps and the timer's pages belong to one run.
        for (Class<?> c : new Class<?>[] {GmuManager.class, QWTimer.class}) {
            // QWTimer keeps its instance in sInstance and GmuManager in mInstance, and the ternary
            // picks the name per class. Any class added to the array needs its own field name
            // here, or setStaticField will fail to find the field.
            ReflectionHelpers.setStaticField(c, c == QWTimer.class ? "sInstance" : "mInstance", null);
        }
        // Started after the singletons are cleared. Because every test uses the same DEFAULT_PORT,
        // tearDown must stop it before the next test starts it again.
        business = BusinessServer.start(BusinessServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        business.stop();
    }

    /** Waits for the stand-ins' replies while the clock runs, timed refreshes included. */
    private static void waitUntil(BooleanSupplier done) {
        // A step of 20 lets the clock advance while waiting, so timed refreshes can fire. The
        // overload called with 0 keeps the clock still, as the pull check in
        // cardsShowTheQuotesAndReloadOnPullAndOnTheTimer needs.
        waitUntil(done, 20);
    }

    private static void waitUntil(BooleanSupplier done, long stepMillis) {
        try {
            // The InterruptedException is rethrown unchecked so this method can serve as the plain
            // method reference that start() passes to WebTab.start, and so lambdas in the tests
            // can call it.
            Looping.waitUntil(done, 1000, stepMillis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Launcher, splash (first start: the guide), its enter button, home on 行情. */
    private QuotationGmuFragment start() {
        // WebTab.start gets this class's waitUntil to wait through the splash and guide. The
        // activity it returns is kept in home for the getNextStartedActivity calls that follow.
        home = WebTab.start(QuotationScreensTest::waitUntil);
        // The page is registered under the activity's class name plus ".行情". Because setUp cleared
        // GmuManager, the lookup can only find the page created in this test.
        return (QuotationGmuFragment) GmuManager.getInstance().getPageObjectFromGmuHasMap(GMUActivity.class.getName() + ".行情");
    }

    /** The page a wrapper intent names, hosted as the app hosts it. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T open(Intent wrapper) {
        // Only wrapper intents can be hosted here; any other intent fails this assertion before an
        // activity is built.
        assertEquals(FragmentWrapperActivity.class.getName(), wrapper.getComponent().getClassName());
        // setup() runs the activity through create, start and resume with the intent as its launch
        // intent.
        FragmentWrapperActivity activity = Robolectric.buildActivity(FragmentWrapperActivity.class, wrapper).setup().get();
        // Idling lets the pending fragment transaction commit; without it findFragmentById below
        // would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        // The unchecked cast takes the caller's target type. A page of another class fails with a
        // ClassCastException where the result is assigned.
        return (T) activity.getFragmentManager().findFragmentById(activity.getmLayout().getContent().getId());
    }

    private static JSONObject input(Intent intent) throws Exception {
        // Pages receive their input parameters as one JSON string extra, and it is parsed anew on
        // each call.
        return new JSONObject(intent.getStringExtra("bundle_key_gmu_input_params"));
    }

    /**
     * Depth-first and pre-order: a view is added before its children, so results follow layout
     * order. A card whose header TextView precedes its list yields the header first, which more()
     * relies on. The caller's list is filled and returned.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static AbsListView list(QiiAccordionWidget card) {
        // Takes the first ListView or GridView in the card; a card without one throws
        // IndexOutOfBoundsException.
        return views(card, AbsListView.class, new ArrayList<AbsListView>()).get(0);
    }

    /** Taps row i of a card's list or grid as a person would. */
    private static void tap(QiiAccordionWidget card, int i) {
        AbsListView list = list(card);
        // The row view comes from the adapter instead of the laid-out children, so a tap works
        // even on a list that has not been laid out. Position and id are both i.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // Idling runs work the click handler posted, so the started activity is queued before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static double change(RealtimeViewModel row) {
        // A fractional change: a new price of 10.5 over a previous close of 10 gives 0.05. A
        // previous close of zero yields an infinite or NaN result.
        return (row.getNewPrice() - row.getPreClosePrice()) / row.getPreClosePrice();
    }

    /**
     * Collects every TextView in layout order, buttons included, because Button extends TextView.
     */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        for (TextView tv : views(root, TextView.class, new ArrayList<TextView>())) {
            texts.add(tv.getText().toString());
        }
        return texts;
    }

    @Test
    public void quotationTabShowsItsTabsOfCardsBuiltOnFirstVisit() {
        QuotationGmuFragment quote = start();
        ViewGroup bar = quote.getView().findViewById(R.id.qii_quote_bar);
        List<String> tabs = texts(bar);
        assertTrue(tabs.toString(), tabs.containsAll(Arrays.asList("沪深", "港美", "期货基金", "自选")));
        // Cards are built only when their tab is first shown: the 沪深 card exists at start and the
        // 港美 card does not exist yet.
        assertNotNull(quote.mAccordionWidgetMap.get("沪深热门板块HLBlockCollapse"));
        assertEquals(null, quote.mAccordionWidgetMap.get("港美港股涨幅榜HLStockCollapse"));
        tab(quote, 1);
        assertTrue(quote.mAccordionWidgetMap.get("港美港股涨幅榜HLStockCollapse").isShown());
        // After the 沪深 and 港美 tabs have each been shown once, the map holds nine cards.
        assertEquals(9, quote.mAccordionWidgetMap.size());

        // 自选 embeds the my-stocks page, shown only while its tab is
        tab(quote, 3);
        // The my-stocks page is the first child fragment, and it exists only after the 自选 tab has
        // been clicked.
        Fragment mine = quote.getChildFragmentManager().getFragments().get(0);
        assertEquals(MyStockFragment.class, mine.getClass());
        assertTrue(mine.isVisible());
        tab(quote, 0);
        // Returning to tab 0 hides the same instance instead of removing it, so the reference
        // taken above reports hidden.
        assertTrue(mine.isHidden());
    }

    @Test
    public void cardsShowTheQuotesAndReloadOnPullAndOnTheTimer() {
        QuotationGmuFragment quote = start();
        QiiAccordionWidget rise = quote.mAccordionWidgetMap.get("沪深涨幅榜HLStockCollapse");
        ListAdapter rows = list(rise).getAdapter();
        // The adapter may report its count before any row is filled, so the wait also needs item 0
        // to be non-null.
        waitUntil(() -> rows.getCount() == 5 && rows.getItem(0) != null);
        // Rows must be in descending order of change: each row's change is at least that of the
        // next, checked over pairs 0–1 through 3–4.
        for (int i = 1; i < 5; i++) {
            assertTrue(change((RealtimeViewModel) rows.getItem(i - 1)) >= change((RealtimeViewModel) rows.getItem(i)));
        }
        ListAdapter index = list(quote.mAccordionWidgetMap.get("沪深沪深指数HLIndexCollapse")).getAdapter();
        waitUntil(() -> index.getCount() == 4 && index.getItem(0) != null);
        assertEquals("上证指数", ((RealtimeViewModel) index.getItem(0)).getStock().getStockName());

        // Reloads replace row objects. Comparing by identity with != detects a new reply even when
        // the values are unchanged.
        Object before = rows.getItem(0);
        ScrollTableTest.pull(views(quote.getView(), XScrollView.class, new ArrayList<XScrollView>()).get(0), 40, 1400);
        // the clock stands still: only the pull can reload
        waitUntil(() -> rows.getItem(0) != before, 0);

        // A six-second idle moves the clock past the refresh interval, and the following wait
        // looks for yet another row object coming from the timer.
        Object pulled = rows.getItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitUntil(() -> rows.getItem(0) != pulled);
    }

    @Test
    public void rowsOpenTheStockDetailTheSectorAndTheFuturesRank() throws Exception {
        QuotationGmuFragment quote = start();
        QiiAccordionWidget rise = quote.mAccordionWidgetMap.get("沪深涨幅榜HLStockCollapse");
        waitUntil(() -> ((QiiQuoteAdapter) list(rise).getAdapter()).getItem(0) != null);
        tap(rise, 0);
        // getNextStartedActivity removes the intent it returns, so each check reads the intent of
        // the tap just before it.
        Intent detail = shadowOf(home).getNextStartedActivity();
        RealtimeViewModel first = (RealtimeViewModel) list(rise).getAdapter().getItem(0);
        assertEquals("com.wellebex.stockdetailgmu.activity.QiiQuoteStockActivity", detail.getComponent().getClassName());
        // The detail page receives the stock code inside the JSON string under
        // GMU_JSON_OBJECT_PARAM.
        assertEquals(first.getStock().getStockCode(), new JSONObject(detail.getStringExtra("GMU_JSON_OBJECT_PARAM")).getString("stockCode"));
        // The tap also leaves five stocks in ApplicationTool, the same count as the card's five
        // rows.
        assertEquals(5, ApplicationTool.getInstance().getStockLists().size());

        QiiAccordionWidget blocks = quote.mAccordionWidgetMap.get("沪深热门板块HLBlockCollapse");
        waitUntil(() -> ((QiiQuoteAdapter) list(blocks).getAdapter()).getItem(0) != null);
        tap(blocks, 0);
        Intent sector = shadowOf(home).getNextStartedActivity();
        assertEquals(BlockDetailFragment.class.getName(), sector.getStringExtra("bundle_key_fragment_class"));
        // The sector page receives the block's stocktype in its input parameters, and that type
        // starts with "XBHS.".
        assertTrue(input(sector).getString("stocktype").startsWith("XBHS."));

        // Tab 2 is 期货基金; its futures card is a grid of tiles, and tile i is tapped at position i.
        tab(quote, 2);
        QiiAccordionWidget tiles = quote.mAccordionWidgetMap.get("期货基金期货HLFutrueCollapse");
        tap(tiles, 0);
        Intent futures = shadowOf(home).getNextStartedActivity();
        assertEquals(FutureRankFragment.class.getName(), futures.getStringExtra("bundle_key_fragment_class"));
        // The first tile passes its market type as the first entry of a string array extra.
        assertEquals("CCFX.FF.IF", futures.getStringArrayExtra("qii_sorting_market_type")[0]);
        // a tile with a block opens the US rank of that block, one with a special marker the rank of those stocks
        tap(tiles, 1);
        assertEquals("BK0707", input(shadowOf(home).getNextStartedActivity()).getJSONObject("block").getString("stockCode"));
        tap(tiles, 2);
        assertEquals("16", input(shadowOf(home).getNextStartedActivity()).getString("specialMarker"));
    }

    /** A card's "more" button in its header. */
    private static View more(QiiAccordionWidget card) {
        // Returns the first clickable TextView in pre-order, which works only while the header's
        // more button comes before any other clickable text. A card without one fails with
        // AssertionError.
        for (TextView tv : views(card, TextView.class, new ArrayList<TextView>())) {
            if (tv.hasOnClickListeners()) {
                return tv;
            }
        }
        throw new AssertionError("no more");
    }

    /** The index card's button, the tile after its quotes. */
    private static void indexButton(QiiAccordionWidget card, String title) {
        // The title appears only after the card's quotes arrive, so the helper waits for the text
        // before searching.
        waitUntil(() -> texts(card).contains(title));
        for (TextView tv : views(card, TextView.class, new ArrayList<TextView>())) {
            View button = tv;
            // For a TextView showing the title, the loop climbs parents to the nearest one with a
            // click listener. For any other TextView the loop never runs and button stays tv, so
            // nothing is clicked.
            while (title.equals(tv.getText().toString()) && !button.hasOnClickListeners()) {
                button = (View) button.getParent();
            }
            // Only a clickable ancestor is clicked; a title TextView that is clickable itself
            // leaves button equal to tv and is skipped.
            if (button != tv) {
                button.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Child i of the bar is tab i (0 沪深, 1 港美, 2 期货基金, 3 自选); idling applies the switch before the
     * caller reads cards.
     */
    private void tab(QuotationGmuFragment quote, int i) {
        ((ViewGroup) quote.getView().findViewById(R.id.qii_quote_bar)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moreOpensTheRankingAndTheIndexButtonsTheirPages() throws Exception {
        QuotationGmuFragment quote = start();
        more(quote.mAccordionWidgetMap.get("沪深涨幅榜HLStockCollapse")).performClick();
        Intent rank = shadowOf(home).getNextStartedActivity();
        assertEquals(RankFragment.class.getName(), rank.getStringExtra("bundle_key_fragment_class"));
        // The rise card's more button opens the rank page sorted by percent change, descending.
        assertEquals("COL_PRICE_CHANGE_PERCENT", input(rank).getString("sortId"));
        assertEquals("desc", input(rank).getString("orderType"));

        indexButton(quote.mAccordionWidgetMap.get("沪深沪深指数HLIndexCollapse"), "沪深排名");
        Intent hsRank = shadowOf(home).getNextStartedActivity();
        assertEquals(RankFragment.class.getName(), hsRank.getStringExtra("bundle_key_fragment_class"));
        // The 沪深排名 button opens the same rank page class, told apart by the title 分类排名 in its
        // input.
        assertEquals("分类排名", input(hsRank).getString("title"));

        tab(quote, 1);
        indexButton(quote.mAccordionWidgetMap.get("港美沪港通HLIndexCollapse"), "沪港通专题");
        Intent connect = shadowOf(home).getNextStartedActivity();
        assertEquals(HuGangTongGmuFragment.class.getName(), connect.getStringExtra("bundle_key_fragment_class"));
    }

    @Test
    public void hkShanghaiPageShowsQuotasAndCardsAndRefreshes() throws Exception {
        QuotationGmuFragment quote = start();
        tab(quote, 1);
        indexButton(quote.mAccordionWidgetMap.get("港美沪港通HLIndexCollapse"), "沪港通专题");
        HuGangTongGmuFragment connect = open(shadowOf(home).getNextStartedActivity());
        // "--" is the placeholder shown until the quota arrives, so the wait ends when the first
        // value has been written.
        waitUntil(() -> !"--".equals(connect.mGgtRemainderVal.getText().toString()));
        // HK2SH (沪股通) 485.31 and SH2HK (港股通) 398.77 hundred million
        assertTrue(connect.mHgtRemainderVal.getText().toString(), connect.mHgtRemainderVal.getText().toString().startsWith("485.3"));
        assertTrue(connect.mGgtRemainderVal.getText().toString().startsWith("398.7"));
        // The two cards have their own keys in this page's map, separate from the 行情 page's map.
        ListAdapter north = list(connect.mAccordionWidgetMap.get("沪股通涨幅榜HLStockCollapse")).getAdapter();
        ListAdapter south = list(connect.mAccordionWidgetMap.get("港股通涨幅榜HLStockCollapse")).getAdapter();
        waitUntil(() -> north.getItem(0) != null && south.getItem(0) != null);
        assertEquals(3, north.getCount());
        assertEquals("00700", ((RealtimeViewModel) south.getItem(0)).getStock().getStockCode());

        Object before = north.getItem(0);
        // Putting the placeholder back lets the next wait see the timer's refresh write the value
        // again.
        connect.mHgtRemainderVal.setText("--");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitUntil(() -> north.getItem(0) != before && !"--".equals(connect.mHgtRemainderVal.getText().toString()));

        tap(connect.mAccordionWidgetMap.get("港股通涨幅榜HLStockCollapse"), 0);
        // This page runs in its own FragmentWrapperActivity, so its taps are read from that
        // activity's shadow and not from home.
        assertEquals("00700", new JSONObject(shadowOf(connect.getActivity()).getNextStartedActivity()
                .getStringExtra("GMU_JSON_OBJECT_PARAM")).getString("stockCode"));
        more(connect.mAccordionWidgetMap.get("沪股通涨幅榜HLStockCollapse")).performClick();
        Intent rank = shadowOf(connect.getActivity()).getNextStartedActivity();
        assertEquals(RankFragment.class.getName(), rank.getStringExtra("bundle_key_fragment_class"));
        assertEquals("16", input(rank).getString("specialMarker"));
    }

    @Test
    public void rankingSortsByColumnRefreshesAndPages() throws Exception {
        QuotationGmuFragment quote = start();
        more(quote.mAccordionWidgetMap.get("沪深涨幅榜HLStockCollapse")).performClick();
        RankFragment rank = open(shadowOf(home).getNextStartedActivity());
        // The list stays null until the first reply.
        waitUntil(() -> rank.mRankStockModels != null);
        assertEquals(6, rank.mRankStockModels.size());
        // With six rows, comparing the first and last is enough to confirm descending order by
        // change.
        assertTrue(change(rank.mRankStockModels.get(0)) >= change(rank.mRankStockModels.get(5)));

        // The moveable header's first child holds the column titles; clicking title 0 asks the
        // server for a new order.
        ViewGroup titles = (ViewGroup) rank.mScrollTableListView.getmScrollTableListHeadWidget().mMoveableTitleHsv.getChildAt(0);
        titles.getChildAt(0).performClick();
        // A first-row price over 1000 marks the reply sorted by that column, because before the
        // click the order was by change.
        waitUntil(() -> rank.mRankStockModels.get(0).getNewPrice() > 1000);
        for (int i = 1; i < 6; i++) {
            assertTrue(rank.mRankStockModels.get(i - 1).getNewPrice() >= rank.mRankStockModels.get(i).getNewPrice());
        }

        // The list reference is captured so that the timer's reload, which installs a new list,
        // can be detected by identity.
        List<RealtimeViewModel> sorted = rank.mRankStockModels;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitUntil(() -> rank.mRankStockModels != sorted);

        ScrollTableTest.pull(rank.scrollTableRefreshView, 300, 40);
        // The pull leaves the page's request count at 40.
        assertEquals(40, rank.mRequestCount);
        List<RealtimeViewModel> refreshed = rank.mRankStockModels;
        waitUntil(() -> rank.mRankStockModels != refreshed);
    }
    /** Taps table row i as a person would: the row first, then the cell it wired; returns its stock. */
    private static Stock tapRow(View table, int i) {
        // rows() finds rows by their Stock tag and click listener; index i counts them in layout
        // order.
        ViewGroup row = (ViewGroup) rows(table).get(i);
        row.performClick();
        // The row's click wires its first child, so that child is clicked after the row, as a
        // person's tap would reach it.
        row.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The returned Stock is the row's tag, which lets callers compare it with the intent the
        // tap started.
        return (Stock) row.getTag();
    }

    @Test
    public void futuresAndFundRanksShowTheirRowsAndSort() throws Exception {
        QuotationGmuFragment quote = start();
        tab(quote, 2);
        tap(quote.mAccordionWidgetMap.get("期货基金期货HLFutrueCollapse"), 0);
        FutureRankFragment futures = open(shadowOf(home).getNextStartedActivity());
        // Both the futures list and the related index quote must arrive before the page can be
        // checked.
        waitUntil(() -> futures.mRealtimeViewModels != null && futures.relatedIndexRealtime != null);
        assertEquals("IF2407", futures.mRealtimeViewModels.get(0).getStock().getStockCode());
        assertEquals("沪深300", futures.summary_stockName.getText().toString());
        ViewGroup titles = (ViewGroup) futures.mScrollTableListView.getmScrollTableListHeadWidget().mMoveableTitleHsv.getChildAt(0);
        List<RealtimeViewModel> before = futures.mRealtimeViewModels;
        titles.getChildAt(0).performClick();
        waitUntil(() -> futures.mRealtimeViewModels != before);
        // Clicking the first column title sorts by latest price.
        assertEquals(QWQuoteBase.SORT.NEW_PRICE, futures.sort_type);
        assertEquals("IF2407", tapRow(futures.mScrollTableListView, 0).getStockCode());
        assertEquals("com.wellebex.stockdetailgmu.activity.QiiQuoteStockActivity",
                shadowOf(futures.getActivity()).getNextStartedActivity().getComponent().getClassName());

        tap(quote.mAccordionWidgetMap.get("期货基金基金HLFutrueCollapse"), 0);
        FutureRankFragment funds = open(shadowOf(home).getNextStartedActivity());
        waitUntil(() -> funds.mRealtimeViewModels != null);
        assertEquals("510300", funds.mRealtimeViewModels.get(0).getStock().getStockCode());
        // The fund page hides the related index container that the futures page fills.
        assertEquals(View.GONE, funds.getView().findViewById(R.id.relateIndexContainer).getVisibility());
    }

    @Test
    public void sectorListOpensASectorWithItsMembersAndCharts() throws Exception {
        QuotationGmuFragment quote = start();
        more(quote.mAccordionWidgetMap.get("沪深热门板块HLBlockCollapse")).performClick();
        BlockListFragment sectors = open(shadowOf(home).getNextStartedActivity());
        waitUntil(() -> sectors.mBlockItems != null);
        // Three sectors in all: the second category leaves one and the first leaves two, which
        // adds up to the three.
        assertEquals(3, sectors.mBlockItems.length);
        ViewGroup categories = sectors.getView().findViewById(R.id.blockNameCategoryContainer);
        assertEquals(Arrays.asList("行业板块", "概念板块"), texts(categories));
        // Clicking a category replaces mBlockItems with a new array holding only that category's
        // sectors.
        categories.getChildAt(1).performClick();
        waitUntil(() -> sectors.mBlockItems.length == 1);
        assertEquals("BK0707", sectors.mBlockItems[0].getStockCode());
        categories.getChildAt(0).performClick();
        waitUntil(() -> sectors.mBlockItems.length == 2);

        // The sector page is opened from the list page's activity, so its intent is read from that
        // shadow.
        tapRow(sectors.mScrollTableListView, 0);
        BlockDetailFragment sector = open(shadowOf(sectors.getActivity()).getNextStartedActivity());
        waitUntil(() -> sector.mBlockRealtimeViewModels != null && sector.mStockRealtime != null && sector.mTrendViewModel != null);
        // The header quote belongs to the opened block: its code equals the block item's stock
        // code.
        assertEquals(sector.mBlockItem.getStockCode(), sector.mStockRealtime.getCode());
        assertTrue(sector.mTrendViewModel.getTrendsCount() > 0);
        List<RealtimeViewModel> members = sector.mBlockRealtimeViewModels;
        ((ViewGroup) sector.mScrollTableListView.getmScrollTableListHeadWidget().mMoveableTitleHsv.getChildAt(0)).getChildAt(1).performClick();
        // The last member under the current order is captured before the click. The wait below
        // passes once the click has reversed the order and put that member first.
        String lowest = members.get(members.size() - 1).getStock().getStockCode();
        waitUntil(() -> lowest.equals(sector.mBlockRealtimeViewModels.get(0).getStock().getStockCode()));

        View bar = sector.mQuoteBar;
        bar.findViewById(R.id.hlqg_qii_bar_5daytrend_button).performClick();
        waitUntil(() -> sector.m5DayTrendViewModel != null);
        bar.findViewById(R.id.hlqg_qii_bar_kline_period_week_button).performClick();
        waitUntil(() -> sector.mKlineViewModel.getDataSize() > 0);
        assertEquals(View.VISIBLE, sector.mKlineView.getVisibility());
        bar.findViewById(R.id.hlqg_qii_bar_kline_period_minutes_button).performClick();
        assertTrue(sector.mKLineMinutesPopupWindow.isShowing());
        // Position 1 of the minutes popup selects five-minute bars; the view argument is null
        // because the page reads only the position.
        sector.mKLineMinutesListView.performItemClick(null, 1, 1);
        assertEquals(QWQuoteBase.KLinePeroid.PEROID_5MIN, sector.mPeroid);
        waitUntil(() -> sector.mKlineViewModel.getDataSize() > 0);
    }
    /** The focus panel of a sector's K-line colours the bar's close and low against the previous bar's close. */
    @Test
    public void sectorKlineFocusColoursCloseAndLowByThePreviousClose() throws Exception {
        QuotationGmuFragment quote = start();
        QiiAccordionWidget blocks = quote.mAccordionWidgetMap.get("沪深热门板块HLBlockCollapse");
        waitUntil(() -> ((QiiQuoteAdapter) list(blocks).getAdapter()).getItem(0) != null);
        tap(blocks, 0);
        BlockDetailFragment sector = open(shadowOf(home).getNextStartedActivity());
        sector.mQuoteBar.findViewById(R.id.hlqg_qii_bar_kline_period_week_button).performClick();
        // At least two bars are needed, since bar 1's colours are compared with bar 0's close.
        waitUntil(() -> sector.mKlineViewModel.getDataSize() > 1);
        KlineViewModel bars = sector.mKlineViewModel;
        // setIndex moves the model's cursor; getClosePrice and getMinPrice read the bar at that
        // cursor.
        bars.setIndex(0);
        double previousClose = bars.getClosePrice();
        bars.setIndex(1);
        double close = bars.getClosePrice();
        double low = bars.getMinPrice();
        // Focus is called directly at bar 1 instead of through a touch, so the bar is known
        // exactly.
        sector.onFocus(1, bars, sector.mKlineView);
        assertEquals(QWColorUtils.getColor(close, previousClose),
                ((TextView) sector.mFocusInfoWidget.findViewById(R.id.qii_quote_focus_info_value_5)).getCurrentTextColor());
        assertEquals(QWColorUtils.getColor(low, previousClose),
                ((TextView) sector.mFocusInfoWidget.findViewById(R.id.qii_quote_focus_info_value_6)).getCurrentTextColor());
    }

    /**
     * Collects every view that carries a Stock tag and has a click listener, in layout order,
     * whatever its depth in the table.
     */
    private static List<View> rows(View table) {
        List<View> rows = new ArrayList<View>();
        for (View v : views(table, View.class, new ArrayList<View>())) {
            if (v.getTag() instanceof Stock && v.hasOnClickListeners()) {
                rows.add(v);
            }
        }
        return rows;
    }

    @Test
    public void blockOpenedAsAStockPageShowsItsMembersSortedAndOpensThem() throws Exception {
        start();
        BlockItem bank = new BlockItem("BK0475", "XBHS.HY");
        bank.setStockName("银行");
        // A BlockItem passed to openStockPage leads to a wrapper intent that hosts the block's
        // member rank page.
        StockPageManager.openStockPage(home, bank, null);
        Fragment members = open(shadowOf(home).getNextStartedActivity());
        assertEquals(QiiQuoteBlockRankStockFragment.class, members.getClass());
        // The wait ends when six tagged rows are present.
        waitUntil(() -> rows(members.getView()).size() == 6);
        String first = ((Stock) rows(members.getView()).get(0).getTag()).getStockCode();
        String last = ((Stock) rows(members.getView()).get(2).getTag()).getStockCode();
        QwScrollTableListWidget table = views(members.getView(), QwScrollTableListWidget.class, new ArrayList<QwScrollTableListWidget>()).get(0);
        // 涨跌幅 is shown descending, so a tap turns it ascending
        ((ViewGroup) table.getmScrollTableListHeadWidget().mMoveableTitleHsv.getChildAt(0)).getChildAt(1).performClick();
        // After the tap the stock that was at index 2 comes first, and the next assertion checks
        // that the former first is now at index 2.
        waitUntil(() -> rows(members.getView()).size() == 6
                && last.equals(((Stock) rows(members.getView()).get(0).getTag()).getStockCode()));
        assertEquals(first, ((Stock) rows(members.getView()).get(2).getTag()).getStockCode());
        // Tapping the first row now returns that same stock and starts the stock detail activity.
        assertEquals(last, tapRow(table, 0).getStockCode());
        assertEquals("com.wellebex.stockdetailgmu.activity.QiiQuoteStockActivity",
                shadowOf(members.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}

package com.wellebex.stockdetailgmu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.wellebex.dyyt.pro.R;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.utils.RuntimeConfig;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.widget.QwFundNetWorthTouchableView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The portrait stock detail page: one test per job of the page. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailTest extends StockPageTestBase {
    /**
     * JJ1: a stock row opens the page with its quote; while the market trades a pull and the timer
     * reload it.
     */
    @Test
    public void opensStockAndRefreshesOnPullAndTimer() throws Exception {
        QiiQuoteStockActivity page = open("AAPL", "苹果", "XNAS.ES");
        View root = page.getWindow().getDecorView();
        assertNotNull(text(root, "苹果(AAPL.O)"));
        assertNotNull(text(root, "163.02"));
        View scroll = page.findViewById(R.id.scroll_view);
        TextView hint = page.findViewById(R.id.header_hint_text);
        touch(scroll, MotionEvent.ACTION_DOWN, 100, 10);
        touch(scroll, MotionEvent.ACTION_MOVE, 100, 400);
        touch(scroll, MotionEvent.ACTION_UP, 100, 400);
        assertEquals("正在加载...", hint.getText().toString());
        waitUntil(() -> "下拉刷新".equals(hint.getText().toString()));
        TextView price = text(root, "163.02");
        price.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(QuoteUtils.getRefreshTime()));
        waitUntil(() -> "163.02".equals(price.getText().toString()));
    }

    /** JJ3: the intraday trend, the 5-day trend by its tab, and the focus window on a long press. */
    @Test
    public void showsTrendAndFiveDayTrendWithFocus() throws Exception {
        QiiQuoteStockActivity page = open("600519", "贵州茅台", "XSHG.esa");
        waitUntil(() -> page.mTrendViewModel != null && page.mTrendViewModel.getTrendsCount() == 241);
        View chart = page.mTrendView.getmQwTrendView();
        longPress(chart, chart.getWidth() / 2f);
        assertTrue(page.mFocusInfoWidget.isShown());
        touch(chart, MotionEvent.ACTION_UP, chart.getWidth() / 2f, chart.getHeight() / 4f);
        assertFalse(page.mFocusInfoWidget.isShown());
        tap(page, "五日");
        waitUntil(() -> page.m5DayTrendViewModel != null && page.m5DayTrendViewModel.getTrendsCount() == 5 * 241);
        assertTrue(page.m5DayTrendView.isShown());
        assertFalse(page.mTrendView.isShown());
        tap(page, "分时");
        assertTrue(page.mTrendView.isShown());
    }

    /** JJ4: daily bars by the 日K tab; the minutes popup switches to 5-minute bars. */
    @Test
    public void showsKlineByPeriod() throws Exception {
        QiiQuoteStockActivity page = open("600519", "贵州茅台", "XSHG.esa");
        tap(page, "日K");
        waitUntil(() -> page.mKlineViewModel.getDataSize() > 0);
        assertEquals("20240614", page.mKlineViewModel.getDateTimeStr(page.mKlineViewModel.getDataSize() - 1));
        tap(page, "分钟");
        assertTrue(page.mKLineMinutesPopupWindow.isShowing());
        ListView minutes = page.mKLineMinutesListView;
        minutes.performItemClick(minutes.getAdapter().getView(1, null, minutes), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(text(page.getWindow().getDecorView(), "5分"));
        waitUntil(() -> page.mKlineViewModel.getDataSize() > 1
                && page.mKlineViewModel.getDateTimeStr(page.mKlineViewModel.getDataSize() - 1).endsWith("15:00"));
        assertTrue(page.mKlineViewModel.getDateTimeStr(page.mKlineViewModel.getDataSize() - 2).endsWith("14:55"));
    }

    /** JJ6: five bid and ask levels around the last price, and the latest ticks. */
    @Test
    public void showsBidOfferAndTicks() throws Exception {
        QiiQuoteStockActivity page = open("600519", "贵州茅台", "XSHG.esa");
        View root = page.getWindow().getDecorView();
        waitUntil(() -> text(root, "15:00:00") != null);
        assertNotNull(text(root, "卖五"));
        assertNotNull(text(root, "1879.33"));
        assertNotNull(text(root, "1879.28"));
        assertNotNull(text(root, "买盘(五档)"));
    }

    /** JJ5: a fund's net values by the 净值 tab, the touched day's value in the focus window. */
    @Test
    public void showsFundNetValue() throws Exception {
        QiiQuoteStockActivity page = open("510300", "沪深300ETF", "XSHG.EM.ETF");
        tap(page, "净值");
        waitUntil(() -> !page.mFundNetWorthView.isNeedLoadFundNetWorthData());
        View chart = first(page.mFundNetWorthView, QwFundNetWorthTouchableView.class);
        longPress(chart, chart.getWidth() - 5);
        assertNotNull(text(page.mFocusInfoWidget, "净值"));
        assertNotNull(text(page.mFocusInfoWidget, "3.562"));
    }

    /** Level 2 of a signed-in user: the purchase offer without the purchase, the ten levels with it. */
    QiiQuoteStockActivity level2(boolean paid) throws Exception {
        start();
        // A signed-in user; the level-2 switch is the home configuration's (main.gmu).
        signIn();
        if (paid) {
            business.handle("150001", (server, request) -> JsonParser.parseString(
                    "{\"data\":{\"result_no\":1,\"remaining_days\":30,\"end_date\":\"20991231\"}}").getAsJsonObject());
        }
        QiiQuoteStockActivity page = open("600519", "贵州茅台", "XSHG.esa");
        page.findViewById(R.id.qii_widget_level_title_imagebtn).performClick();
        assertEquals("买盘(十档)", ((TextView) page.findViewById(R.id.qii_widget_level_title_buy)).getText().toString());
        return page;
    }

    /** JJ7: without the purchase the level-2 view offers it instead of the ten levels. */
    @Test
    public void level2AsksForPurchaseWhenUnpaid() throws Exception {
        QiiQuoteStockActivity page = level2(false);
        TextView offer = page.findViewById(R.id.hlsdb_Level2processBtn);
        waitUntil(() -> offer != null && offer.isShown() && "立即抢Level2".equals(offer.getText().toString()));
    }

    /** JJ7: with the purchase (set by the test) the ten bid and ask levels show. */
    @Test
    public void level2ShowsTenLevelsWhenPaid() throws Exception {
        QiiQuoteStockActivity page = level2(true);
        View root = page.getWindow().getDecorView();
        waitUntil(() -> text(root, "卖十") != null);
        assertTrue(page.findViewById(R.id.hlsdb_Level2processBtn) == null || !page.findViewById(R.id.hlsdb_Level2processBtn).isShown());
    }

    /** JJ2: name(code) title, trade status and quote time, business flags and the price panel. */
    @Test
    public void showsRealtimePanelAndTitles() throws Exception {
        QiiQuoteStockActivity page = open("600519", "贵州茅台", "XSHG.esa");
        View root = page.getWindow().getDecorView();
        assertNotNull(text(root, "贵州茅台(600519.SS)"));
        assertNotNull(text(root, "已收盘  06/14  15:00:00"));
        assertNotNull(text(root, "融"));
        assertNotNull(text(root, "1914.63"));
        assertNotNull(text(root, "-1.70%"));
    }

    /** JJ2: a closed US stock shows its after-hours price, change and rate under the panel. */
    @Test
    public void closedUsStockShowsAfterHoursRow() throws Exception {
        QiiQuoteStockActivity page = open("MSFT", "微软", "XNAS.ES");
        waitUntil(() -> page.mClosemarketforusrl.isShown());
        assertEquals("盘后     438.370     0.530     0.12%", ((TextView) page.findViewById(R.id.closemarket_for_ustv)).getText().toString());
    }

    /** JJ2: a US stock's quote time in Beijing time, by the home configuration's localTimeZone CCT. */
    @Test
    public void usQuoteTimeShowsBeijingTime() throws Exception {
        QiiQuoteStockActivity page = open("AAPL", "苹果", "XNAS.ES");
        waitUntil(() -> text(page.getWindow().getDecorView(), "06/14 23:30:00") != null);
    }

    /** JJ8: news first (one short page and 查看更多), then notices, company profile and finance. */
    @Test
    public void showsInfoTabs() throws Exception {
        QiiQuoteStockActivity page = open("600519", "贵州茅台", "XSHG.esa");
        waitUntil(() -> rows(page.mInfoListView) == 5);
        View root = page.getWindow().getDecorView();
        assertNotNull(text(root, "贵州茅台动态第1期：渠道与批价跟踪"));
        assertNotNull(text(root, "查看更多"));
        tap(page, "公告");
        waitUntil(() -> text(root, "贵州茅台公告1：董事会决议") != null);
        tap(page, "公司资料");
        waitUntil(() -> text(root, "贵州茅台酒股份有限公司") != null);
        assertNotNull(text(root, "中国贵州茅台酒厂(集团)有限责任公司"));
        tap(page, "主要财务");
        waitUntil(() -> text(root, "171.68") != null);
    }

    /** JJ8: 查看更多 opens the 15-per-page list, which loads the next page; a row opens its article. */
    @Test
    public void moreInfoPageLoadsNextPage() throws Exception {
        QiiQuoteStockActivity page = open("600519", "贵州茅台", "XSHG.esa");
        waitUntil(() -> rows(page.mInfoListView) == 5);
        tap(page, "查看更多");
        QiiInfoListMoreActivity more = started(page, QiiInfoListMoreActivity.class);
        ListView list = first(more.getWindow().getDecorView(), ListView.class);
        waitUntil(() -> rows(list) == 15 + 1);
        View footer = list.getAdapter().getView(rows(list) - 1, null, list);
        assertEquals("加载更多", ((TextView) footer).getText().toString());
        // A next page that can't be read keeps the rows and offers a retry.
        more.mCurrentInfoRequestStatus = RequestType.LoadingMoreRequest;
        more.parserInfoResponse("not json", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isShown());
        assertEquals("加载失败，点击重试", ((TextView) list.getAdapter().getView(rows(list) - 1, null, list)).getText().toString());
        footer.performClick();
        waitUntil(() -> rows(list) == 20 + 1);
        assertNotNull(text(list.getAdapter().getView(19, null, list), "贵州茅台动态第20期：渠道与批价跟踪"));
        assertFalse(list.getAdapter().getView(20, null, list).isShown());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent article = shadowOf(more).getNextStartedActivity();
        String input = article.getStringExtra("bundle_key_gmu_input_params");
        assertTrue(input, input.contains("stockInfo.html?function_id=20103001") && input.contains("id=N60051901"));
    }

    /** JJ9: the fund-flow tab draws the inflow and outflow of each order size. */
    @Test
    public void showsFundFlow() throws Exception {
        QiiQuoteStockActivity page = open("600519", "贵州茅台", "XSHG.esa");
        tap(page, "资金流向");
        assertNotNull(page.mFundFlowWidget);
        waitUntil(() -> drawnText(page.mFundFlowWidget).contains("今日资金"));
        assertTrue(drawnText(page.mFundFlowWidget).contains("超大流入:|25%|"));
        assertTrue(drawnText(page.mFundFlowWidget).contains("净超大|1.59亿|"));
    }

    /** JJ10: the web info tabs: a HK company's profile page and its news page. */
    @Test
    public void showsWebInfoTabs() throws Exception {
        QiiQuoteStockActivity page = open("00700", "腾讯控股", "XHKG.ES");
        tap(page, "公司资料");
        assertEquals("file:///android_asset/www/cmpInfo.html", shadowOf(page.mUsStockInfoView).getLastLoadedUrl());
        tap(page, "新闻");
        String news = shadowOf(page.mCustomStockInfoView).getLastLoadedUrl();
        assertTrue(news, news.contains("/apps/minfo/hknews.html?s=00700"));
    }

    /** JJ11: native info tabs: a US company's profile and finance, a future's contract. */
    @Test
    public void showsNativeInfoTabs() throws Exception {
        QiiQuoteStockActivity page = open("AAPL", "苹果", "XNAS.ES");
        View root = page.getWindow().getDecorView();
        tap(page, "资料");
        waitUntil(() -> text(root, "苹果公司") != null);
        assertNotNull(text(root, "1980-12-12"));
        tap(page, "财务");
        waitUntil(() -> text(root, "2024-03-30") != null);
        QiiQuoteStockActivity future = open("IF2407", "沪深300股指2407", "CCFX.FF.IF");
        tap(future, "合约信息");
        waitUntil(() -> text(future.getWindow().getDecorView(), "沪深300股指2407") != null);
    }

    /** JJ11: F10 of a Shenzhen stock: the first file's text, then a title's own text on its tap. */
    @Test
    public void showsF10TitlesAndTexts() throws Exception {
        QiiQuoteStockActivity page = open("000858", "五粮液", "XSHE.esa");
        View root = page.getWindow().getDecorView();
        waitUntil(() -> text(root, "宜宾五粮液股份有限公司：主要从事五粮液及系列酒的生产与销售。") != null);
        tap(page, "主营业务");
        waitUntil(() -> text(root, "五粮液、系列酒的生产与销售。") != null);
    }

    /** JJ12: an index lists its leading risers; a row opens that stock. */
    @Test
    public void indexShowsLeadingStocks() throws Exception {
        QiiQuoteStockActivity page = open("1A0001", "上证指数", "XSHG.MRI");
        waitUntil(() -> first(page.mIndexLeadAccordion, ListView.class) != null && rows(first(page.mIndexLeadAccordion, ListView.class)) > 0);
        ListView list = first(page.mIndexLeadAccordion, ListView.class);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        QiiQuoteStockActivity stock = started(page, QiiQuoteStockActivity.class);
        assertTrue(stock.mStock.getCodeType().startsWith("XSHG"));
    }

    /** JJ13: the header button adds the stock to my stocks and removes it again. */
    @Test
    public void addsAndRemovesMyStock() throws Exception {
        QiiQuoteStockActivity page = open("600519", "贵州茅台", "XSHG.esa");
        RuntimeConfig myStocks = ApplicationTool.getInstance().getRuntimeConfig(page);
        View button = page.getHeader().getRightBtn1();
        assertFalse(myStocks.existMyStock(page.mStock));
        button.performClick();
        assertTrue(myStocks.existMyStock(page.mStock));
        assertEquals(R.drawable.hlsdg_qii_quote_detail_delete, shadowOf(button.getBackground()).getCreatedFromResId());
        button.performClick();
        assertFalse(myStocks.existMyStock(page.mStock));
        assertEquals(R.drawable.hlsdg_qii_quote_detail_add, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    /**
     * JJ13: signed in, with 601398 and AAPL added and the my-stocks tab opened, the header button
     * of 601398's page removes 601398, though a page of another activity is on top of the stack.
     */
    @Test
    public void headerButtonRemovesItsOwnStock() throws Exception {
        start();
        signIn();
        QiiQuoteStockActivity icbc = open("601398", "工商银行", "XSHG.esa");
        icbc.getHeader().getRightBtn1().performClick();
        open("AAPL", "苹果", "XNAS.ES").getHeader().getRightBtn1().performClick();
        ((GMUActivity) home).switchTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        icbc.getHeader().getRightBtn1().performClick();
        RuntimeConfig myStocks = ApplicationTool.getInstance().getRuntimeConfig(icbc);
        assertFalse(myStocks.existMyStock(icbc.mStock));
        assertEquals("XNAS.ES-AAPL", myStocks.getMyStocksFromConfig());
    }

    /** JJ16: the price panel opens the stock's blocks; a block row opens that sector's page. */
    @Test
    public void relatedBlocksOpenTheSector() throws Exception {
        QiiQuoteStockActivity page = open("600519", "贵州茅台", "XSHG.esa");
        page.mRealtimeWidget.performClick();
        QiiQuoteStockRelatedBlockActivity blocks = started(page, QiiQuoteStockRelatedBlockActivity.class);
        waitUntil(() -> text(blocks.getWindow().getDecorView(), "酿酒行业") != null);
        // The first tap marks the row, the next one on it opens it; a refresh between the two
        // would build new rows, so no queued reply runs in between.
        TextView block = text(blocks.getWindow().getDecorView(), "酿酒行业");
        click(block);
        click(block);
        Intent sector = shadowOf(blocks).getNextStartedActivity();
        assertEquals("BK0477", new JSONObject(sector.getStringExtra("bundle_key_gmu_input_params")).getString("stockCode"));
    }

    /** JJ16, JJ18: a block in the browse list opens the block page: its price, its members ranked. */
    @Test
    public void swipeToBlockOpensBlockStocks() throws Exception {
        start();
        ApplicationTool.getInstance().setStockLists(new ArrayList<Stock>(Arrays.asList(
                new Stock("600519", "XSHG.esa"), new Stock("BK0477", "XBHS.HY"))));
        QiiQuoteStockActivity page = open("600519", "贵州茅台", "XSHG.esa");
        swipeLeft(page);
        FragmentWrapperActivity host = started(page, FragmentWrapperActivity.class);
        View root = host.getWindow().getDecorView();
        waitUntil(() -> text(root, "贵州茅台") != null && !"".equals(((TextView) host.findViewById(R.id.quote_new_price)).getText().toString()));
        // The block's own last price (not scaled), and its members ranked.
        assertEquals("2756.87", ((TextView) host.findViewById(R.id.quote_new_price)).getText().toString());
        assertNotNull(text(root, "五粮液"));
    }

    /** JJ17: a configured bottom-menu action opens with the stock's code in place of %stockCode. */
    @Test
    public void bottomMenuOpensActionForStock() throws Exception {
        QiiQuoteStockActivity page = open("600519", "贵州茅台", "XSHG.esa");
        tap(page, "个股资讯");
        JSONObject input = new JSONObject(shadowOf(page).getNextStartedActivity().getStringExtra("bundle_key_gmu_input_params"));
        assertEquals("600519", input.getString("title"));
    }

    static void swipeLeft(Activity page) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 200, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 200, 0));
    }

    /** JJ18: a swipe to the left opens the next stock of the list the page was opened from. */
    @Test
    public void swipeOpensNextStockOfList() throws Exception {
        start();
        ApplicationTool.getInstance().setStockLists(new ArrayList<Stock>(Arrays.asList(
                new Stock("600519", "XSHG.esa"), new Stock("600036", "XSHG.esa"))));
        QiiQuoteStockActivity page = open("600519", "贵州茅台", "XSHG.esa");
        swipeLeft(page);
        QiiQuoteStockActivity next = started(page, QiiQuoteStockActivity.class);
        assertEquals("600036", next.mStock.getStockCode());
        assertTrue(page.isFinishing());
    }
}

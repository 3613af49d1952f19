/*
 * Drives the landscape stock page under Robolectric against the stub quote data. Most tests open a
 * portrait page with the base class's open, then tap its touchable trend chart through landscape()
 * to start the landscape activity. They then check its K-line periods, timer refresh, loading of
 * older bars, level-2 tab and fund net values. Because started overwrites the base's last field
 * with the controller it builds, a test that needs the portrait page's controller must copy last
 * before calling landscape.
 */
package com.wellebex.stockdetaillandscapegmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.wellebex.dyyt.pro.R;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.activity.QiiQuoteStockActivity;
import com.wellebex.stockdetailgmu.activity.StockPageTestBase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The landscape page, opened by a tap on the stock page's chart. */
@RunWith(RobolectricTestRunner.class)
public class LandscapeTest extends StockPageTestBase {

    /**
     * The trend chart may not exist yet when the page opens, so this waits for it. The chart's
     * click starts the landscape activity, which started then builds and sets up. The wait on
     * mStockRealtime holds the assertions until the landscape page has its realtime quote.
     */
    QiiQuoteStockLandscapeActivity landscape(QiiQuoteStockActivity page) {
        waitUntil(() -> first(page.getWindow().getDecorView(), QwTrendViewTouchable.class) != null);
        first(page.getWindow().getDecorView(), QwTrendViewTouchable.class).performClick();
        QiiQuoteStockLandscapeActivity landscape = started(page, QiiQuoteStockLandscapeActivity.class);
        waitUntil(() -> landscape.mStockRealtime != null);
        return landscape;
    }

    /** JJ14, JJ15: a chart tap opens the landscape page; its period switch; the period is kept on the way back. */
    @Test
    public void chartTapOpensLandscapeAndBack() throws Exception {
        QiiQuoteStockActivity page = open("600519", "贵州茅台", "XSHG.esa");
        // Copied now, since landscape() calls started, which replaces last with the landscape
        // page's controller.
        ActivityController<?> portrait = last;
        QiiQuoteStockLandscapeActivity landscape = landscape(page);
        // Pauses the portrait page, as happens when another activity covers it; it is resumed only
        // after the back button finishes the landscape page.
        portrait.pause();
        tap(landscape, "5分");
        waitUntil(() -> landscape.mKlineViewModel.getDataSize() > 1);
        // The stub's 5-minute bars end the day at 15:00, so the bar before the last ends at 14:55.
        assertTrue(landscape.mKlineViewModel.getDateTimeStr(landscape.mKlineViewModel.getDataSize() - 2).endsWith("14:55"));
        tap(landscape, "日K");
        waitUntil(() -> landscape.mKlineViewModel.getDataSize() > 0
                && landscape.mKlineViewModel.getDateTimeStr(landscape.mKlineViewModel.getDataSize() - 1).equals("20240614"));
        landscape.findViewById(R.id.landscape_back_button_image).performClick();
        assertTrue(landscape.isFinishing());
        portrait.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The portrait page shows a K-line chart after resuming, which is the 日K period last
        // chosen on the landscape page.
        assertTrue(first(page.getWindow().getDecorView(), QwKlineView.class).isShown());
    }

    /** JJ15: after a pause the landscape page takes replies again and refreshes on the timer. */
    @Test
    public void refreshesAfterPause() throws Exception {
        QiiQuoteStockLandscapeActivity landscape = landscape(open("AAPL", "苹果", "XNAS.ES"));
        // Here last is the landscape page's controller, so the landscape page is the one paused
        // and resumed.
        last.pause().resume();
        waitUntil(() -> text(landscape.getWindow().getDecorView(), "163.02") != null);
        TextView price = text(landscape.getWindow().getDecorView(), "163.02");
        // Clearing the price means it can only reappear through a reply that arrives after the
        // refresh interval passes, showing that the timer fired.
        price.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(QuoteUtils.getRefreshTime()));
        waitUntil(() -> "163.02".equals(price.getText().toString()));
        tap(landscape, "日K");
        waitUntil(() -> landscape.mKlineViewModel.getDataSize() > 0);
    }

    /** JJ4: dragging the 1-minute K-line towards older bars loads the 100 before the first. */
    @Test
    public void dragLoadsOlderBars() throws Exception {
        QiiQuoteStockLandscapeActivity landscape = landscape(open("600519", "贵州茅台", "XSHG.esa"));
        tap(landscape, "1分");
        waitUntil(() -> landscape.mKlineViewModel.getDataSize() == 200);
        String first = landscape.mKlineViewModel.getDateTimeStr(0);
        QwKlineView chart = landscape.mKlineView.getKlineView();
        // Draws the chart once, so it has laid out its bars before the drags; the returned text is
        // not used.
        drawnText(chart);
        // Two drags from x = 10 to the right edge, moving in 20-pixel steps, pull towards older
        // bars.
        for (int swipe = 0; swipe < 2; swipe++) {
            touch(chart, MotionEvent.ACTION_DOWN, 10, 50);
            for (int x = 30; x <= chart.getWidth(); x += 20) {
                touch(chart, MotionEvent.ACTION_MOVE, x, 50);
            }
            touch(chart, MotionEvent.ACTION_UP, chart.getWidth(), 50);
        }
        waitUntil(() -> landscape.mKlineViewModel.getDataSize() == 300);
        // The 100 older bars come before the old ones, so the former first bar moves from index 0
        // to 100 and the count rises from 200 to 300.
        assertEquals(first, landscape.mKlineViewModel.getDateTimeStr(100));
    }

    /** JJ7, JJ15: with level 2 enabled the landscape page has its tab, which offers the purchase. */
    @Test
    public void level2TabAsksForPurchase() throws Exception {
        start();
        AppConfig.setConfig("enableLevel2", "true");
        signIn();
        QiiQuoteStockLandscapeActivity landscape = landscape(open("600519", "贵州茅台", "XSHG.esa"));
        tap(landscape, "Level-2");
        TextView offer = landscape.findViewById(R.id.hlsdb_Level2processBtn);
        waitUntil(() -> offer != null && offer.isShown() && "立即抢Level2".equals(offer.getText().toString()));
    }

    /** JJ15: a saved chart that the bar lacks (a market without a chart list has the two trends only) gives the first tab. */
    @Test
    public void savedChartMissingFromBarSelectsFirstTab() throws Exception {
        start();
        // Sets the saved chart to the daily K-line. The page is then opened directly from home
        // with the Stock in the extras under stock_key. This market's bar has only the two trends,
        // so the first tab's trend widget shows.
        AppConfig.setConfig("trendOrKMode", "day");
        Bundle extras = new Bundle();
        extras.putSerializable("stock_key", new Stock("HK2SH", "SS.M"));
        GmuManager.getInstance().openGmu(home, "gmu://stockdetaillandscape", null, extras);
        QiiQuoteStockLandscapeActivity landscape = started(home, QiiQuoteStockLandscapeActivity.class);
        assertTrue(landscape.mTrendWidget != null && landscape.mTrendWidget.isShown());
    }

    /** JJ5: a fund's net values on the landscape page. */
    @Test
    public void showsFundNetValue() throws Exception {
        QiiQuoteStockLandscapeActivity landscape = landscape(open("510300", "沪深300ETF", "XSHG.EM.ETF"));
        tap(landscape, "净值");
        // The fund view stops needing data once its net values have arrived.
        waitUntil(() -> !landscape.mFundNetWorthView.isNeedLoadFundNetWorthData());
        assertTrue(landscape.mFundNetWorthView.isShown());
    }
}

package com.wellebex.stockdetaillandscapegmu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellebex.dyyt.pro.R;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.Realtime;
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
        ActivityController<?> portrait = last;
        QiiQuoteStockLandscapeActivity landscape = landscape(page);
        portrait.pause();
        tap(landscape, "5分");
        waitUntil(() -> landscape.mKlineViewModel.getDataSize() > 1);
        assertTrue(landscape.mKlineViewModel.getDateTimeStr(landscape.mKlineViewModel.getDataSize() - 2).endsWith("14:55"));
        tap(landscape, "日K");
        waitUntil(() -> landscape.mKlineViewModel.getDataSize() > 0
                && landscape.mKlineViewModel.getDateTimeStr(landscape.mKlineViewModel.getDataSize() - 1).equals("20240614"));
        landscape.findViewById(R.id.landscape_back_button_image).performClick();
        assertTrue(landscape.isFinishing());
        portrait.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first(page.getWindow().getDecorView(), QwKlineView.class).isShown());
    }

    /** JJ15: after a pause the landscape page takes replies again and refreshes on the timer. */
    @Test
    public void refreshesAfterPause() throws Exception {
        QiiQuoteStockLandscapeActivity landscape = landscape(open("AAPL", "苹果", "XNAS.ES"));
        last.pause().resume();
        Realtime before = landscape.mStockRealtime;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(QuoteUtils.getRefreshTime()));
        waitUntil(() -> landscape.mStockRealtime != before);
        tap(landscape, "日K");
        waitUntil(() -> landscape.mKlineViewModel.getDataSize() > 0);
    }
}

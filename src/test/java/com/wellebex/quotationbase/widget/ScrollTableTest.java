/*
 * Tests QwScrollTableListWidget as a rank table in a Robolectric activity. The sort listener
 * records the sort field and order of each header tap and rebuilds the header; the refresh view's
 * listener records the mode of each pull. Both write into calls in order, so one list assertion
 * checks the sort cycle, pull-down refresh, pull-up load-more and that pull-up adds nothing once
 * paging is off. A second test checks that one tap on a fixed-column row reports that row's stock.
 */
package com.wellebex.quotationbase.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.dyyt.pro.R;
import com.wellebex.quotationbase.utils.QuoteUtils.ScrollTableBusinessType;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableRefreshListWidget;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase.SORT;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A rank table: a tapped header sorts (desc, asc, off), pulling down refreshes, pulling up loads more. */
@RunWith(RobolectricTestRunner.class)
public class ScrollTableTest {
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in each test.
     */
    private final List<String> calls = new ArrayList<String>();

    /**
     * Builds one row model; with a previous close of 10, the prices 11 and 9 used below put one
     * row above that close and one below it.
     */
    private static RealtimeViewModel row(String code, double price) {
        Realtime realtime = new Realtime();
        realtime.setStock(new Stock(code, "XSHG"));
        realtime.setName("股票" + code);
        realtime.setNewPrice(price);
        realtime.setPreClosePrice(10);
        RealtimeViewModel model = new RealtimeViewModel();
        model.setRealtime(realtime);
        return model;
    }

    /** A finger drag on the view from fromY to toY in four moves. */
    public static void pull(View view, float fromY, float toY) {
        // The four moves are evenly spaced, 20 ms apart, with x fixed at 20; for 40 to 300 they
        // reach 105, 170, 235 and 300 before the finger lifts at 100 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20,
                    fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, toY, 0));
    }

    @Test
    public void headerSortsAndPullsRefreshAndLoadMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QwScrollTableListWidget table = new QwScrollTableListWidget(activity, null);
        // In the movable title row, child 0 is the price title and child 1 the change title, as
        // the clicks and assertions below rely on.
        List<RankHeader> headers = Arrays.asList(
                new RankHeader(4098, "名称/代码", "", true, false, SORT.NO, -1),
                new RankHeader(4097, "名称/代码", "", true, false, SORT.NO, -1),
                new RankHeader(4099, "现价", "", false, true, SORT.NEW_PRICE, -1),
                new RankHeader(4116, "涨幅", "", false, true, SORT.PRICE_CHANGE_PERCENT, -1));
        List<RealtimeViewModel> rows = Arrays.asList(row("600000", 11), row("600036", 9));
        table.setScrollTableTitle(ScrollTableBusinessType.Rank, headers);
        // Paging is switched on so that a pull up is handled as a load-more.
        table.setTurnPage(true);
        // As the rank pages do: a new sort clears the header, which the next content rebuilds.
        table.setScrollTableTitleSortOnClickListener((sort, order) -> {
            calls.add(sort + " " + order);
            table.clearScrollTableHeader(activity);
            // The header is rebuilt here with the fourth argument true, while the first fill below
            // passes false.
            table.setScrollTableContent(ScrollTableBusinessType.Rank, rows, headers, true, false, false);
        });
        QwScrollTableRefreshListWidget refresh = table.getScrollTableRefreshView();
        refresh.setOnRefreshListener(() -> calls.add("refresh " + refresh.getCurrentMode()));
        table.setScrollTableContent(ScrollTableBusinessType.Rank, rows, headers, false, false, false);
        activity.setContentView(table);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup titles = (ViewGroup) table.getmScrollTableListHeadWidget().mMoveableTitleHsv.getChildAt(0);
        // Three taps on the change title record orders 1, 0 and -1; a tap on the price title then
        // records 1, so only the price title keeps an arrow.
        for (int i = 0; i < 3; i++) {
            titles.getChildAt(1).performClick();
        }
        titles.getChildAt(0).performClick();
        assertEquals("现价↓", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals("涨幅", ((TextView) titles.getChildAt(1)).getText().toString());

        // The empty view goes into the frame of the refresh view (no endless hand-over).
        TextView empty = new TextView(activity);
        refresh.setEmptyView(empty);
        assertSame(refresh, empty.getParent().getParent());

        // A pull down from 40 to 300 records mode 1, and after completion the refresh view has
        // scrolled back to 0.
        pull(refresh, 40, 300);
        refresh.onRefreshComplete();
        assertEquals(0, refresh.getScrollY());
        // A pull up with paging on records mode 2.
        pull(refresh, 300, 40);
        refresh.onRefreshComplete();
        // With paging off the same pull up records nothing, so the list ends at "refresh 2".
        table.setTurnPage(false);
        pull(refresh, 300, 40);
        assertEquals(Arrays.asList("PRICE_CHANGE_PERCENT 1", "PRICE_CHANGE_PERCENT 0", "PRICE_CHANGE_PERCENT -1",
                "NEW_PRICE 1", "refresh 1", "refresh 2"), calls);
    }

    @Test
    public void firstTapOnRowReportsItsStock() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QwScrollTableListWidget table = new QwScrollTableListWidget(activity, null);
        List<RankHeader> headers = Arrays.asList(new RankHeader(4098, "名称/代码", "", true, false, SORT.NO, -1),
                new RankHeader(4099, "现价", "", false, true, SORT.NEW_PRICE, -1));
        table.setScrollTableTitle(ScrollTableBusinessType.Rank, headers);
        table.setScrollTableListItemOnClickListener(stock -> calls.add(stock.getStockCode()));
        table.setScrollTableContent(ScrollTableBusinessType.Rank, Arrays.asList(row("600000", 11), row("600036", 9)),
                headers, false, false, false);
        activity.setContentView(table);
        shadowOf(Looper.getMainLooper()).idle();

        // The fixed column holds one container of rows; its child 1 is the second row, stock
        // 600036.
        ViewGroup fixedRows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.scroll_table_fixed_content_ll)).getChildAt(0);
        fixedRows.getChildAt(1).performClick();
        // A single click reports the stock at once, with no looper idle needed.
        assertEquals(Arrays.asList("600036"), calls);
    }
}

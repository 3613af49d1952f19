/*
 * Tests the my-stocks edit list formed by DragListAdapter and QiiDragListView over three stocks.
 * Touch events sent to the list drag the first row by its handle onto the last row; this must
 * reorder the adapter's stocks and fire the exchange listener once. The on-top button reports its
 * row position, and the delete checkboxes drive the adapter's selected flags, selectCount and the
 * labels of the delete and select-all TextViews. The second test checks that a checked row's flag
 * stays with its stock when another row moves past it.
 */
package com.wellebex.quotationbase.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellebex.dyyt.pro.R;
import com.wellebex.quotationbase.widget.draglist.DragListAdapter;
import com.wellebex.quotationbase.widget.draglist.QiiDragListView;
import com.wellebex.quotewidget.item.Stock;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The my-stocks edit list: drag a row by its handle, move a row to the top, select rows to delete. */
@RunWith(RobolectricTestRunner.class)
public class DragListTest {

    /**
     * Joins the stock codes with spaces; trim drops the trailing space, and an empty list gives an
     * empty string.
     */
    private static String codes(ArrayList<Stock> stocks) {
        StringBuilder sb = new StringBuilder();
        for (Stock s : stocks) {
            sb.append(s.getStockCode()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void dragReordersOnTopReportsRowAndChecksCountForDelete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView deleteTv = new TextView(activity);
        TextView selectAllTv = new TextView(activity);
        ArrayList<Stock> stocks = new ArrayList<Stock>(Arrays.asList(new Stock("600000", "XSHG"),
                new Stock("600036", "XSHG"), new Stock("000001", "XSHE")));
        // The adapter writes its labels into the two TextViews passed here, so they need not be
        // attached to any layout to be checked.
        DragListAdapter adapter = new DragListAdapter(activity, stocks, deleteTv, selectAllTv, null);
        // Counts calls of the exchange listener, since a lambda cannot assign to a plain int
        // local.
        int[] exchanges = {0};
        adapter.setOnExchangeOrderListener(() -> exchanges[0]++);
        int[] onTop = {-1};
        // The on-top callback records the position it receives and returns true.
        adapter.setOntopItem(position -> {
            onTop[0] = position;
            return true;
        });
        QiiDragListView list = new QiiDragListView(activity, null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Running the queued tasks lays out the rows, so getChildAt returns the three row views
        // with real positions.
        shadowOf(Looper.getMainLooper()).idle();

        // Hold the first row's drag handle and let go over the last row.
        View first = list.getChildAt(0);
        // The touch x is the centre of the first row's drag handle and the touch y is 5 px below
        // the row's top, so the down event lands on the handle.
        View handle = first.findViewById(R.id.dragId);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, first.getTop() + 5, 0));
        // A single move jumps straight to 5 px below the last row's top, and the finger lifts
        // there.
        float lastY = list.getChildAt(2).getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, lastY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, lastY, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Traced: 600000 moves from index 0 to index 2 and the other two shift up, giving 600036
        // 000001 600000, with exactly one exchange reported.
        assertEquals("600036 000001 600000", codes(adapter.getStocks()));
        assertEquals(1, exchanges[0]);

        // After the drag, child 2 holds 600000; its on-top button reports position 2, the row
        // index rather than the stock.
        list.getChildAt(2).findViewById(R.id.ontopId).performClick();
        assertEquals(2, onTop[0]);

        ((CheckBox) list.getChildAt(1).findViewById(R.id.delBtn)).setChecked(true);
        // One checked row puts the count 1 into the delete label, and the select-all label keeps
        // its first text until every row is checked.
        assertEquals("删  除(1)", deleteTv.getText().toString());
        assertEquals("全选", selectAllTv.getText().toString());
        ((CheckBox) list.getChildAt(0).findViewById(R.id.delBtn)).setChecked(true);
        ((CheckBox) list.getChildAt(2).findViewById(R.id.delBtn)).setChecked(true);
        // With all three rows checked the select-all label switches to its cancel text.
        assertEquals("取消全选", selectAllTv.getText().toString());
        ((CheckBox) list.getChildAt(1).findViewById(R.id.delBtn)).setChecked(false);
        // Unchecking row 1 leaves the flags true, false, true; the label and selectCount both fall
        // to 2.
        assertEquals(Arrays.asList(true, false, true), adapter.selected);
        assertEquals("删  除(2)", deleteTv.getText().toString());
        assertTrue(adapter.selectCount == 2);
    }

    @Test
    public void checkedRowKeepsItsCheckWhenAnotherRowIsDraggedPastIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Stock> stocks = new ArrayList<Stock>(Arrays.asList(new Stock("600000", "XSHG"),
                new Stock("600036", "XSHG"), new Stock("000001", "XSHE")));
        DragListAdapter adapter = new DragListAdapter(activity, stocks, new TextView(activity), new TextView(activity), null);
        adapter.setOnExchangeOrderListener(() -> { });
        QiiDragListView list = new QiiDragListView(activity, null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) list.getChildAt(1).findViewById(R.id.delBtn)).setChecked(true);

        // The drag has the same shape as in the first test: from the first row's handle to 5 px
        // below the last row's top.
        View first = list.getChildAt(0);
        View handle = first.findViewById(R.id.dragId);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float lastY = list.getChildAt(2).getTop() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, first.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, lastY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, lastY, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("600036 000001 600000", codes(adapter.getStocks()));
        // Traced: the flags false, true, false belonged to 600000, 600036, 000001; after the move
        // the order is 600036, 000001, 600000, so the flag that follows 600036 gives true, false,
        // false.
        assertEquals(Arrays.asList(true, false, false), adapter.selected);
    }
}

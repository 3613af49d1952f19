/*
 * Builds QiiAccordionWidget cards in a Robolectric activity. The first test configures a titled
 * "lists" card with a more link and three rows. It checks that two header clicks fold and then
 * reopen the rows, that the more link passes the item's ActionPage to its listener and that a row
 * click reports its position. The second test checks that a custom card built without a GmuConfig
 * accepts an index adapter into the grid inside its last child.
 */
package com.wellebex.quotationbase.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.quotationbase.item.TabItem;
import com.wellebex.quotationbase.widget.adapter.QiiQuoteIndexAdapter;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A home-quote card: its header folds and opens the rows, "more" and a row tap reach the page. */
@RunWith(RobolectricTestRunner.class)
public class AccordionCardTest {

    @Test
    public void headerFoldsAndOpensMoreAndRowsReport() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabItem.WidgetItem item = new TabItem.WidgetItem();
        item.title = "涨幅榜";
        item.showTitle = true;
        item.hasMore = true;
        item.display = new TabItem.Display();
        item.display.displayType = "lists";
        item.display.displayCount = 3;
        item.actionPage = new TabItem.ActionPage();
        // The GmuConfig carries an empty style object, and EXPANENABLE is switched on before
        // setConfig so the header can fold the rows.
        QiiAccordionWidget card = new QiiAccordionWidget(activity, new GmuConfig(new JSONObject("{\"style\":{}}")));
        card.EXPANENABLE = true;
        card.setConfig(item);
        // One-element arrays let the listeners record a value, because lambdas can capture only
        // effectively final locals.
        Object[] more = {null};
        card.setOnOpenMoreClickListener((page, widget) -> more[0] = page);
        int[] row = {-1};
        card.setOnItemClickListener((parent, view, position, id) -> row[0] = position);
        activity.setContentView(card);
        // Running the queued tasks lets the card build its header and rows before its children are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // Child 0 is the header and child 1 the ListView; displayCount 3 gives it exactly three
        // rows.
        View header = card.getChildAt(0);
        ListView rows = (ListView) card.getChildAt(1);
        assertEquals(3, rows.getCount());
        header.performClick();
        // Folding is given 500 ms of looper time before visibility is read, while reopening only
        // needs the queued tasks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, rows.getVisibility());
        header.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, rows.getVisibility());

        // The more link is reached through the widget's mMoreTV field; the listener must receive
        // the very ActionPage object set on the item.
        card.mMoreTV.performClick();
        assertSame(item.actionPage, more[0]);
        // performItemClick takes the row view, its position and its id; position 1 must reach the
        // card's item listener unchanged.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertEquals(1, row[0]);
    }

    @Test
    public void aCardWithoutStyleConfigTakesAnIndexConfigAndANewIndexAdapter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabItem.WidgetItem item = new TabItem.WidgetItem();
        item.display = new TabItem.Display();
        item.display.displayType = "custom";
        item.display.className = "HLIndexCollapse";
        // Built without a GmuConfig, unlike the first test.
        QiiAccordionWidget card = new QiiAccordionWidget(activity);
        card.setConfig(item);

        // The adapter is created with a null argument, since only its identity is checked.
        QiiQuoteIndexAdapter adapter = new QiiQuoteIndexAdapter(null);
        card.setIndexAdapter(adapter);
        // The grid is the first child of the card's last child, and it must hold the same adapter
        // object that was passed in.
        GridView grid = (GridView) ((ViewGroup) card.getChildAt(card.getChildCount() - 1)).getChildAt(0);
        assertSame(adapter, grid.getAdapter());
    }
}

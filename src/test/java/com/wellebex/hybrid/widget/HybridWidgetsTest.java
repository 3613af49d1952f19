/*
 * Robolectric tests of the hybrid and qii widgets, each driven through its public calls on a plain
 * activity that is set up anew for every test. show attaches a view as the content and idles the
 * main looper so that layout and posted work finish before any assertion. key finds buttons by
 * their label, depth first, and swipe sends a horizontal drag. Fragment, popup and
 * started-activity results are read back through the fragment manager and the Robolectric shadows.
 */
package com.wellebex.hybrid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.dyyt.pro.R;
import com.wellebex.hybrid.widget.listview.DataAdapter;
import com.wellebex.hybrid.widget.listview.HybridListView;
import com.wellebex.qii.widget.HsTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The library widgets that no screen uses, each through its own public calls. */
@RunWith(RobolectricTestRunner.class)
public class HybridWidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Without idling the main looper, sizes read later would still be zero and posted work would
     * not yet have run.
     */
    private <T extends View> T show(T view) {
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        return view;
    }

    /**
     * Returns the first Button found depth first whose text equals label, or null, which makes a
     * later performClick throw.
     */
    private static Button key(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = key(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sends down, four evenly spaced moves 50 ms apart, then up at 250 ms, all at half the view's
     * height; for example, going from 900 to 100 moves through 700, 500, 300 and 100.
     */
    private static void swipe(View view, float fromX, float toX) {
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 250, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void hybridListViewCellTapIsTheItemClickOfItsRow() {
        HybridListView list = new HybridListView(activity, null);
        DataAdapter adapter = new DataAdapter(activity, 3);
        adapter.setDatas(new String[][] {{"浦发银行", "10.00", "+1.00%"}, {"平安银行", "9.00", "-2.00%"}});
        list.setAdapter(adapter);
        list.setTitle(new String[] {"名称", "最新", "涨幅"});
        int[] clicked = {-1};
        list.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);
        show(list);
        // Child 1 of the list's child 1 is the second data row, as the "9.00" check confirms;
        // tapping a cell inside it must report position 1.
        ViewGroup row = (ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(1);
        TextView price = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals("9.00", price.getText().toString());
        price.performClick();
        assertEquals(1, clicked[0]);
    }

    @Test
    public void hybridListViewCellsWithoutTheirOwnSizeShowTheListTextSize() {
        HybridListView list = new HybridListView(activity, null);
        DataAdapter adapter = new DataAdapter(activity, 3);
        DataAdapter.DataElement stacked = new DataAdapter.DataElement();
        stacked.setDataElementList(new DataAdapter.DataElement[] {new DataAdapter.DataElement("买"), new DataAdapter.DataElement("卖")});
        adapter.setDatas(new DataAdapter.DataElement[][] {{new DataAdapter.DataElement("浦发银行"), new DataAdapter.DataElement("10.00"), stacked}});
        list.setAdapter(adapter);
        show(list);
        // The first row's fixed part is child 0 and its drag part is child 1; the stacked
        // element's second label sits at child 1 of drag child 2.
        ViewGroup row = (ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(0);
        ViewGroup drag = (ViewGroup) row.getChildAt(1);
        // 18 sp in pixels at the test display density; each cell without its own size must match
        // it.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, activity.getResources().getDisplayMetrics());
        assertEquals(size, ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(1)).getTextSize(), 0.01f);
        assertEquals(size, ((TextView) drag.getChildAt(0)).getTextSize(), 0.01f);
        assertEquals(size, ((TextView) ((ViewGroup) drag.getChildAt(2)).getChildAt(1)).getTextSize(), 0.01f);
    }

    @Test
    public void hybridListViewDragRightPastTheFirstColumnStopsAtIt() {
        HybridListView list = new HybridListView(activity, null);
        DataAdapter adapter = new DataAdapter(activity, 10);
        adapter.setDatas(new String[][] {{"浦发银行", "1", "2", "3", "4", "5", "6", "7", "8", "9"}});
        list.setAdapter(adapter);
        show(list);
        // An offset of 5 means five columns scrolled; the move 80 px to the right must clamp the
        // offset at 0 instead of going past the first column.
        adapter.setOffsetX(5);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 60, 0));
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, MotionEvent.ACTION_MOVE, 100 + i * 20, 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 180, 60, 0));
        assertEquals(0, adapter.getOffsetX());
    }

    @Test
    public void hybridGeniusesTapOpensTheKeyboardWhoseOkReportsTheText() {
        HybridGeniuses geniuses = show(new HybridGeniuses(activity));
        String[] ok = {null};
        geniuses.setTextListener(new HybridGeniuses.GeniusesInterface() {
            @Override
            public void onTextChanged(CharSequence text, CharSequence temp) {
            }

            @Override
            public void onTextOk(String text) {
                ok[0] = text;
            }
        });
        geniuses.setKeyBoard(activity);
        // An ACTION_UP on the search field opens the keyboard popup, which is then read from the
        // application shadow.
        geniuses.mSearchEditText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // "切换" switches to the layout with digit keys before "7" is pressed.
        key(popup.getContentView(), "切换").performClick();
        key(popup.getContentView(), "7").performClick();
        key(popup.getContentView(), "确定").performClick();
        assertEquals("7", ok[0]);
        // "隐藏" must dismiss the popup.
        key(popup.getContentView(), "隐藏").performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void hybridKeyBoardTypesSwitchesCaseAndTypeAndDeletes() {
        HybridKeyBoard keyBoard = new HybridKeyBoard(activity);
        EditText edit = new EditText(activity);
        keyBoard.addEditViewListener(edit);
        // Traced: "q" types q, "大写" turns on upper case so the next letter is "W", "切换" brings the
        // digit keys, "5" is typed and then removed by "删除", and "0" gives "qW0".
        key(keyBoard, "q").performClick();
        key(keyBoard, "大写").performClick();
        key(keyBoard, "W").performClick();
        key(keyBoard, "切换").performClick();
        key(keyBoard, "5").performClick();
        key(keyBoard, "删除").performClick();
        key(keyBoard, "0").performClick();
        assertEquals("qW0", edit.getText().toString());
    }

    @Test
    public void hybridNaviBarButtonsReachTheListener() {
        HybridNaviBar bar = new HybridNaviBar(activity);
        StringBuilder pressed = new StringBuilder();
        bar.setButtonEventListener(new HybridNaviBar.INavibarButtonEventListener() {
            @Override
            public void onRightButtonPressed() {
                pressed.append('R');
            }

            @Override
            public void onLeftButtonPressed() {
                pressed.append('L');
            }
        });
        bar.setTitle("行情");
        bar.getLeftNaviButton().performClick();
        bar.getRightNaviButton().performClick();
        // A null left text must hide the left button entirely, as the GONE check shows.
        bar.setLeftButtonText(null);
        assertEquals("LR", pressed.toString());
        assertEquals("行情", ((TextView) bar.findViewWithTag("NavigationTitle")).getText().toString());
        assertEquals(View.GONE, bar.getLeftNaviButton().getVisibility());
    }

    @Test
    public void menuWidgetMainButtonOpensAndClosesTheMenu() {
        MenuWidget menu = new MenuWidget(activity);
        FrameLayout wrapper = new FrameLayout(activity);
        ImageButton item = new ImageButton(activity);
        item.setVisibility(View.INVISIBLE);
        wrapper.addView(item);
        ImageButton main = new ImageButton(activity);
        // The wrapper holding the item comes first and the main button last; onFinishInflate is
        // called by hand because nothing is inflated from XML.
        menu.addView(wrapper);
        menu.addView(main);
        menu.onFinishInflate();
        show(menu);
        main.performClick();
        assertEquals(View.VISIBLE, item.getVisibility());
        assertTrue(item.isClickable());
        // The test checks only clickability after the second click, not the item's visibility.
        main.performClick();
        assertFalse(item.isClickable());
    }

    @Test
    public void switcherWidgetSwipeMovesTheIndicator() {
        SwitcherWidget switcher = new SwitcherWidget(activity);
        SwitchLayout pages = new SwitchLayout(activity);
        for (int i = 0; i < 3; i++) {
            pages.addView(new TextView(activity));
        }
        switcher.addView(pages, new ViewGroup.LayoutParams(-1, -1));
        switcher.onFinishInflate();
        show(switcher);
        // A leftward swipe from 90% to 10% of the width must leave indicator 1 disabled and
        // indicator 0 enabled again.
        swipe(switcher, switcher.getWidth() * 0.9f, switcher.getWidth() * 0.1f);
        assertTrue(switcher.mIndicates[0].isEnabled());
        assertFalse(switcher.mIndicates[1].isEnabled());
    }

    @Test
    public void switchLinkedWidgetTapOpensThePagesLink() {
        SwitchLinkedWidget linked = new SwitchLinkedWidget(activity);
        SwitchLayout pages = new SwitchLayout(activity);
        pages.addView(new TextView(activity));
        pages.addView(new TextView(activity));
        linked.addView(pages);
        linked.onFinishInflate();
        String[] opened = {null};
        linked.setLinks(new String[] {"http://127.0.0.1/a", "http://127.0.0.1/b"}, (link, position) -> opened[0] = link);
        pages.getChildAt(1).performClick();
        assertEquals("http://127.0.0.1/b", opened[0]);
        // With a null listener, tapping a page starts an activity whose data is that page's link.
        linked.setLinks(new String[] {"http://127.0.0.1/a"}, null);
        pages.getChildAt(0).performClick();
        assertEquals("http://127.0.0.1/a", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void segmentedGroupClickShowsTheSegmentsFragment() {
        SegmentedGroup group = new SegmentedGroup(activity);
        Button first = new Button(activity);
        Button second = new Button(activity);
        // Generated ids let addSpec key each fragment class by its button.
        first.setId(View.generateViewId());
        second.setId(View.generateViewId());
        group.addView(first);
        group.addView(second);
        group.onFinishInflate();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        LinearLayout root = new LinearLayout(activity);
        root.addView(group);
        root.addView(container);
        show(root);
        group.addSpec(first.getId(), Fragment.class, null);
        group.addSpec(second.getId(), ListFragment.class, null);
        group.setup(activity.getFragmentManager(), container.getId());
        second.performClick();
        // The fragment transaction runs on the looper, so it is idled before the current fragment
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(group.getmCurrentFragment() instanceof ListFragment);
        assertTrue(group.getmCurrentFragment().isAdded());
        assertTrue(second.isSelected());
    }

    @Test
    public void tabBarButtonShowsTextAndNumberBadgesAndHidesThem() {
        LinearLayout bar = new LinearLayout(activity);
        TabBarButton tab = new TabBarButton(activity);
        bar.addView(tab, new LinearLayout.LayoutParams(200, 100));
        show(bar);
        tab.setRedPointEffect(TabBarButton.RED_POINT_STYLE_HOT);
        BadgeView badge = tab.getRedPointEffect();
        assertEquals("HOT", badge.getText().toString());
        assertTrue(badge.isShown() && badge.isAttachedToWindow());
        // The HOT badge must be attached 3 px below the tab's top and end inside its right edge.
        assertTrue(badge.getTop() == tab.getTop() + 3 && badge.getRight() < tab.getRight());
        tab.setRedPointEffect(TabBarButton.RED_POINT_STYLE_NUMBER);
        tab.setRedPointNumberData(8);
        assertEquals("8", badge.getText().toString());
        // Closing must hide the badge and detach it from the window.
        tab.closeRedPointEffect();
        assertFalse(badge.isShown() || badge.isAttachedToWindow());
    }

    @Test
    public void hsTabViewBuildsItsTabStripFromTheLayoutAttributes() {
        // Attributes come from a built AttributeSet: the tab strip, child 0, takes the 30px
        // height, and a later setTabHeight of 20 updates it.
        HsTabView tabs = new HsTabView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hsTabHeight, "30px").addAttribute(R.attr.hsTabTextColor, "#ff112233").build());
        assertEquals(30, tabs.getChildAt(0).getLayoutParams().height);
        assertTrue(tabs.getTabBackgroupDrawable() != null);
        tabs.setTabHeight(20);
        assertEquals(20, tabs.getChildAt(0).getLayoutParams().height);
        // No tab has been selected, so the current index is -1.
        assertEquals(-1, tabs.getCurrentTabIndex());
    }
}

/*
 * Exercises the "me" tab and the pages its menu opens, under Robolectric. setUp clears the GMU
 * manager singleton, grants phone-state permission, builds the home activity and switches it to
 * tab 3. Tests tap menu rows, and open() turns the intent each tap starts into a set-up
 * FragmentWrapperActivity. Views are found through ViewResIds and dialogs through ShadowDialog.
 * The badge test runs its own business server, and the settings test checks a stored refresh
 * interval against QWTimer ticks by advancing the main looper.
 */
package com.wellebex.megmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.Looping;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.megmu.activity.ParamsSettingFragment;
import com.wellebex.megmu.fragment.CopyRightInfoFragment;
import com.wellebex.qii.badge.BadgeConfig;
import com.wellebex.qii.badge.BadgeManager;
import com.wellebex.qii.badge.HsBadgeViewWrapper;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.webgmu.WebTab;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BusinessServer;

/** The "me" tab, its menu rows, the about page with its badge and call dialog, the refresh settings. */
@RunWith(RobolectricTestRunner.class)
public class MePagesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private GMUActivity home;
    private ListView menu;

    @Before
    public void setUp() throws Exception {
        // Cleared so each test's home activity starts with a fresh manager.
        ReflectionHelpers.setStaticField(GmuManager.class, "mInstance", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        home = WebTab.home().get();
        home.switchTab(3);
        // Lets the tab switch finish before the menu list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        menu = (ListView) home.findViewById(ViewResIds.lh_list);
    }

    /** Taps the menu row at position and returns the page it opens. */
    private ActivityController<FragmentWrapperActivity> open(int position) {
        // Only position and id are given, so the click listener receives a null view.
        menu.performItemClick(null, position, position);
        return Robolectric.buildActivity(FragmentWrapperActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    private static String text(FragmentWrapperActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabListsItsGroupedMenuAndOpensAboutAndSettings() {
        // Five adapter items: positions 1, 3 and 4 carry row titles, while 0 and 2 yield null from
        // toString.
        String[] rows = {null, "手机绑定", null, "行情刷新设置", "关于"};
        assertEquals(rows.length, menu.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], menu.getAdapter().getItem(i).toString());
        }
        menu.performItemClick(null, 4, 4);
        // The wrapper is told which fragment to host through the class name it receives in an
        // extra.
        assertEquals(CopyRightInfoFragment.class.getName(), shadowOf(home).getNextStartedActivity().getStringExtra("bundle_key_fragment_class"));
        menu.performItemClick(null, 3, 3);
        assertEquals(ParamsSettingFragment.class.getName(), shadowOf(home).getNextStartedActivity().getStringExtra("bundle_key_fragment_class"));
    }

    @Test
    public void aboutShowsNameVersionCopyrightAndDialsOnlyAfterAsking() {
        FragmentWrapperActivity about = open(4).get();
        assertEquals("股票行情", text(about, ViewResIds.app_version_tv));
        assertEquals("1.2.0(Build 120)", text(about, ViewResIds.versionNumbers));
        assertTrue(text(about, ViewResIds.FeedBackDescriptionTV).contains("版权所有"));
        ViewGroup buttons = (ViewGroup) about.findViewById(ViewResIds.contentLayout);
        // Two buttons are shown, and the first one opens the call dialog.
        assertEquals(2, buttons.getChildCount());
        buttons.getChildAt(0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("4000000000", ((TextView) ask.findViewById(ViewResIds.level2_infotip)).getText().toString());
        // Nothing is started until the dialog's confirm button is pressed.
        assertEquals(null, shadowOf(about).getNextStartedActivity());
        ask.findViewById(ViewResIds.buyButton).performClick();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        assertFalse(ask.isShowing());
    }

    @Test
    public void aWrapperWithNoPageClosesAndAClosedOneNoLongerHearsTheFinishBroadcast() {
        // A wrapper built with no fragment extra finishes itself during setup.
        assertTrue(Robolectric.buildActivity(FragmentWrapperActivity.class).setup().get().isFinishing());
        ActivityController<FragmentWrapperActivity> about = open(4);
        // Once the wrapper is destroyed, the finish broadcast, sent synchronously, must not reach
        // it, so it does not start finishing.
        about.pause().stop().destroy();
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("finish_wrapper_activity"));
        assertFalse(about.get().isFinishing());
    }

    @Test
    public void aConfiguredBadgeShowsOnItsView() throws Exception {
        for (String name : new String[] {"instance", "badgeInfo", "stateTree"}) {
            // The three static caches are cleared so badge information is fetched again from the
            // server started below.
            ReflectionHelpers.setStaticField(BadgeManager.class, name, null);
        }
        BusinessServer server = BusinessServer.start(BusinessServer.DEFAULT_PORT);
        try {
            FragmentWrapperActivity about = open(4).get();
            ViewGroup badged = (ViewGroup) about.findViewById(ViewResIds.versionNumbers).getParent();
            // Waits for the badge view to be added as a second child beside the version text.
            Looping.waitUntil(() -> badged.getChildCount() >= 2, 250, 20);
            assertEquals("NEW", ((TextView) badged.getChildAt(1)).getText().toString());

            // The version text's parent is the badge wrapper; hiding and then showing with value 3
            // checks that a shown badge displays the new value.
            HsBadgeViewWrapper wrapper = (HsBadgeViewWrapper) badged;
            wrapper.hideBadge();
            BadgeConfig count = new BadgeConfig();
            count.value = "3";
            wrapper.showBadge(count);
            TextView shown = (TextView) badged.getChildAt(badged.getChildCount() - 1);
            assertEquals(View.VISIBLE, shown.getVisibility());
            assertEquals("3", shown.getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aChosenIntervalIsStoredAndDrivesTheQuoteTimer() {
        ActivityController<FragmentWrapperActivity> settings = open(3);
        ListView lists = (ListView) settings.get().findViewById(android.R.id.list);
        ListView mobile = (ListView) lists.getAdapter().getView(0, null, lists);
        assertEquals("移动网络刷新频率", ((TextView) mobile.getAdapter().getView(0, null, mobile)).getText().toString());
        // Item 0 is the title row; clicking position 3 stores 30, the value checked next.
        mobile.performItemClick(null, 3, 2);
        // The interval is stored in seconds under the mobile-network key.
        assertEquals(30, app.getSharedPreferences("pref_user_info", 0).getInt("qii_settings_quote_refresh_time_gsm", 0));
        settings.pause();
        AtomicInteger ticks = new AtomicInteger();
        QWTimer.ITimerCallback page = new QWTimer.ITimerCallback() {
            public void onTimer() {
                ticks.incrementAndGet();
            }

            public void setTimerInterval() {
            }
        };
        QWTimer.getInstance().register(page);
        // No tick at 29 s and one at 30 s, matching the stored interval of 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(0, ticks.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ticks.get());
        // Removed so the shared timer does not call this callback in later tests.
        QWTimer.getInstance().remove(page);
    }
}

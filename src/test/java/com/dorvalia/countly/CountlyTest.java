/*
 * Robolectric tests that push page, event, session and crash handling through NetworksCountly and
 * its service to a local CollectorServer. Events are recorded into NetworksCountly.store first,
 * and a command sent to NetworksCountlyService sends them on. The received helper polls the
 * collector until a matching record has arrived and the store is empty. The session test steers
 * the shadowed system clock and reads the stored records directly instead of waiting for the
 * collector.
 */
package com.dorvalia.countly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellebex.gmubase.InformationStatistics.InformationStatisticsImpl;
import com.wellebex.gmubase.manager.InformationCollection;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.CollectorServer;

/** Page and event statistics, registered at the app's start, reaching the collector stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CountlyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CollectorServer collector;
    private ServiceController<NetworksCountlyService> service;

    /**
     * Stopping the server and destroying the service after each test keeps the collector port free
     * for the next one.
     */
    @After
    public void tearDown() {
        if (collector != null) {
            collector.stop();
        }
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Polls up to 250 times at 20 ms, about 5 s. It succeeds only when a matching record has
     * arrived and store.query(1) comes back empty, so the record must also have left the local
     * store.
     */
    private boolean received(Predicate<JsonObject> record) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            if (collector.records().stream().anyMatch(record) && NetworksCountly.store.query(1).isEmpty()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void pageOpenCloseAndTrackedTapReachTheCollector() throws Exception {
        Intent page = new Intent(app, FragmentWrapperActivity.class).putExtra("bundle_key_fragment_class", Fragment.class.getName());
        Robolectric.buildActivity(FragmentWrapperActivity.class, page).setup().pause();
        // The collector is started only after the page and tap events are recorded, so they must
        // wait in the store until the service sends them.
        InformationStatisticsImpl.getInstance().track(app, "点击搜索", new JSONObject().put("分类", "点击事件"));
        collector = CollectorServer.start(CollectorServer.DEFAULT_PORT);
        service = Robolectric.buildService(NetworksCountlyService.class).create().startCommand(0, 1);
        String pageClass = FragmentWrapperActivity.class.getName();
        // Setting up the activity gives an open record with mode 1 whose pageId begins with the
        // activity class; the pause gives mode 0.
        assertTrue(received(r -> "PAGE".equals(r.get("type").getAsString()) && r.get("mode").getAsInt() == 1
                && r.get("pageId").getAsString().startsWith(pageClass)));
        assertTrue(received(r -> "PAGE".equals(r.get("type").getAsString()) && r.get("mode").getAsInt() == 0));
        JsonObject tap = collector.records().stream().filter(r -> r.has("eventId") && "点击搜索".equals(r.get("eventId").getAsString()))
                .findFirst().get();
        assertEquals("点击事件", tap.getAsJsonObject("other").get("分类").getAsString());
        assertEquals("wellebex_dyyt_pro", tap.get("appKey").getAsString());
    }

    @Test
    public void unreachableCollectorKeepsTheEventsForLater() throws Exception {
        InformationCollection.getInstance().sendEvent("mystock_sort");
        service = Robolectric.buildService(NetworksCountlyService.class).create().startCommand(0, 1);
        Thread.sleep(1000);
        assertFalse(NetworksCountly.store.query(1).isEmpty());
        collector = CollectorServer.start(CollectorServer.DEFAULT_PORT);
        service.startCommand(0, 2);
        assertTrue(received(r -> r.has("eventId") && "mystock_sort".equals(r.get("eventId").getAsString())));
    }

    /**
     * instrumentedPackages lets the SDK's clock calls in this package see the ShadowSystemClock
     * advances.
     */
    @Test
    @Config(instrumentedPackages = "com.dorvalia.countly")
    public void onlyAResumeMoreThan30SecondsAfterThePauseStartsANewSession() {
        NetworksCountly countly = NetworksCountly.getInstance();
        // The test clock starts near 0, the SDK's "never paused" time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        countly.onResume(app);
        // Records written before this point belong to the first resume and are skipped.
        int before = NetworksCountly.store.query(100000).size();
        countly.onPause(app);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(29));
        countly.onResume(app);
        countly.onPause(app);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        countly.onResume(app);
        List<String> records = new ArrayList<String>();
        // Five records follow: a pause, a resume within 29 s and a pause that keep the old
        // session, then a CLIENT and a RUNTIME record from the resume 31 s after the last pause.
        for (StoreEntity entity : NetworksCountly.store.query(100000).subList(before, before + 5)) {
            JsonObject record = JsonParser.parseString(entity.getEvent()).getAsJsonObject();
            records.add(record.get("type").getAsString() + " " + record.get("sessionId").getAsString());
        }
        // substring(8) strips "RUNTIME " and substring(7) strips "CLIENT ", which leaves the
        // session ids.
        String first = records.get(0).substring(8);
        String next = records.get(3).substring(7);
        assertFalse(first.equals(next));
        assertEquals(Arrays.asList("RUNTIME " + first, "RUNTIME " + first, "RUNTIME " + first, "CLIENT " + next, "RUNTIME " + next), records);
    }

    @Test
    public void crashHandlerHandsAnUnrecordedCrashToThePreviousHandler() {
        // The original default handler is restored in finally so that later tests are unaffected.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        boolean[] called = {false};
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> called[0] = true);
        try {
            CountlyCrashHandler.getInstance().init(app, null);
            // A null throwable stands for a crash that was never recorded; it must reach the
            // handler that was the default before init.
            CountlyCrashHandler.getInstance().uncaughtException(Thread.currentThread(), null);
            assertTrue(called[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}

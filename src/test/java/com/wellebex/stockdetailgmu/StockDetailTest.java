package com.wellebex.stockdetailgmu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.wellebex.dyyt.pro.R;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.qii.activity.QiiCommonGuideActivity;
import com.wellebex.qii.activity.QiiCommonSplashActivity;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.stockdetailgmu.activity.QiiQuoteStockActivity;

import java.lang.reflect.Field;
import java.time.Duration;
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
import org.robolectric.RuntimeEnvironment;

import stubserver.BusinessServer;
import stubserver.QuoteServer;

@RunWith(RobolectricTestRunner.class)
public class StockDetailTest {
    private static QuoteServer quotes;
    private BusinessServer business;

    @BeforeClass
    public static void startQuotes() throws Exception {
        quotes = QuoteServer.start(QuoteServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopQuotes() {
        quotes.stop();
    }

    @Before
    public void setUp() throws Exception {
        for (Class<?> c : new Class<?>[] {GmuManager.class, QWTimer.class}) {
            Field f = c.getDeclaredField(c == QWTimer.class ? "sInstance" : "mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        business = BusinessServer.start(BusinessServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        business.stop();
    }

    static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Launcher, splash (first start: the guide), its enter button, home. */
    static Activity start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(QiiCommonSplashActivity.class, launcher).setup().get();
        waitUntil(splash::isFinishing);
        Activity guide = Robolectric.buildActivity(QiiCommonGuideActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        guide.findViewById(R.id.qii_guide_enter).performClick();
        Activity home = Robolectric.buildActivity(GMUActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static QiiQuoteStockActivity open(String code, String name, String type) throws Exception {
        Activity host = start();
        JSONObject params = new JSONObject().put("stockCode", code).put("stockName", name).put("stocktype", type);
        GmuManager.getInstance().openGmu(host, "gmu://stock_detail", params, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(QiiQuoteStockActivity.class, intent).setup().get();
    }

    static void dump(android.view.View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { id = "#" + Integer.toHexString(v.getId()); }
        if (v.getVisibility() == android.view.View.VISIBLE) System.out.println(ind + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof android.view.ViewGroup && v.getVisibility() == android.view.View.VISIBLE)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void opensStock() throws Exception {
        QiiQuoteStockActivity page = open("600519", "贵州茅台", "XSHG.esa");
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        dump(page.getWindow().getDecorView(), "");
    }
}

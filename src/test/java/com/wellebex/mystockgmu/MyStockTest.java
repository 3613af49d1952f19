package com.wellebex.mystockgmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.dyyt.pro.R;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.qii.activity.QiiCommonGuideActivity;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.RuntimeConfig;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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

/** The my-stocks tab and its editor, from the app's start, against the quote and business stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MyStockTest {
    private static QuoteServer quotes;
    private BusinessServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    private GMUActivity home;
    private MyStockFragment page;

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
        // A new process: these singletons keep the pages and the first context they were given.
        Field f = GmuManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
        for (String name : new String[] {"paramConfig", "runtimeConfig"}) {
            f = ApplicationTool.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(ApplicationTool.getInstance(), null);
        }
        server = BusinessServer.start(BusinessServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Home with these stocks stored, on the my-stocks tab. */
    private void open(String stocks) {
        app.getSharedPreferences(RuntimeConfig.RUNTIME_CONFIG_SP_NAME, 0).edit()
                .putString(RuntimeConfig.KEY_MY_STOCKS, stocks).commit();
        QiiCommonGuideActivity guide = Robolectric.buildActivity(QiiCommonGuideActivity.class).setup().get();
        guide.findViewById(R.id.qii_guide_enter).performClick();
        home = Robolectric.buildActivity(GMUActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        home.switchTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        page = (MyStockFragment) GmuManager.getInstance().getPageObjectFromGmuHasMap(GMUActivity.class.getName() + ".自选");
    }

    private ListView list() {
        return page.mGeneralRefreshListWidget.getRefreshableView();
    }

    private View row(int i) {
        return list().getAdapter().getView(i, null, list());
    }

    private String text(View row, String id) {
        return ((TextView) row.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()))).getText().toString();
    }

    @Test
    public void listsTheStoredStocksWithPrices() throws Exception {
        open("XSHG.esa-600519,XHKG.ES-00700,XSHE.esa-000858");
        waitUntil(() -> list().getAdapter() != null && list().getAdapter().getCount() == 3 && !"--".equals(text(row(0), "stock_price")));
        assertEquals("贵州茅台", text(row(0), "stock_name"));
        assertEquals("1879.32", text(row(0), "stock_price"));
    }
}

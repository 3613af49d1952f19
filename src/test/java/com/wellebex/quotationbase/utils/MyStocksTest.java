package com.wellebex.quotationbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.webgmu.WebTab;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BusinessServer;

/** My stocks kept by RuntimeConfig and synced with the business server stand-in (30001-30004). */
@RunWith(RobolectricTestRunner.class)
public class MyStocksTest {
    private BusinessServer server;

    @Before
    public void setUp() throws Exception {
        // A new process: these singletons keep the first context they were given.
        setStatic(ShPrefUtils.class, "instance", null);
        setStatic(DBUtils.class, "instance", null);
        setStatic(FileUtils.class, "instance", null);
        for (String f : new String[] {"paramConfig", "runtimeConfig"}) {
            Field field = ApplicationTool.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(ApplicationTool.getInstance(), null);
        }
        server = WebTab.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void addDeleteAndSyncUpAndDown() throws Exception {
        AppConfig.setConfig("hsid", "user-1");
        RuntimeConfig config = ApplicationTool.getInstance().getRuntimeConfig(RuntimeEnvironment.getApplication());
        Stock pf = new Stock("600000", "XSHG");
        config.addMyStock(pf);
        config.addMyStock(new Stock("000001", "XSHE"));
        assertEquals("XSHE-000001,XSHG-600000", config.getMyStocksFromConfig());
        assertTrue(config.existMyStock(new Stock("600000", "xshg")));
        config.deleteMyStock(pf);
        assertEquals("自选股已删除", ShadowToast.getTextOfLatestToast());
        assertFalse(config.existMyStock(pf));

        // A stock saved only here is merged with the cloud list (30002), which is then replaced (30001).
        config.saveMyStock("XSHG-600036", false);
        config.downlaodMyStocks(false);
        waitUntil(() -> "XSHG-600036,XSHE-000001".equals(config.getMyStocksFromConfig()));
        // A foreground download replaces the local list by the cloud one.
        config.saveMyStock("XSHE-399001", false);
        config.downlaodMyStocks(true);
        waitUntil(() -> "XSHG-600036,XSHE-000001".equals(config.getMyStocksFromConfig()));
        // Kept in the preferences for the next start.
        assertEquals("XSHG-600036,XSHE-000001", RuntimeEnvironment.getApplication()
                .getSharedPreferences(RuntimeConfig.RUNTIME_CONFIG_SP_NAME, 0).getString(RuntimeConfig.KEY_MY_STOCKS, null));
        // No more than 50 are kept.
        config.saveMyStock(String.join(",", Collections.nCopies(51, "XSHG-600000")), false);
        assertFalse(config.addMyStock(new Stock("600001", "XSHG"), false));
    }
}

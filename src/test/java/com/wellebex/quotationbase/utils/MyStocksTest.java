/*
 * Exercises the my-stock list in RuntimeConfig: local add, case-insensitive lookup and delete with
 * toasts, merge and replace when downloading from the business server, storage in
 * SharedPreferences and the 50-stock cap. A second test checks that ParamConfig loads its shipped
 * defaults without a missing-resource error. Before each test the cached singletons and
 * ApplicationTool's configs are cleared so they are rebuilt on the fresh Robolectric application,
 * and each test gets its own server, stopped afterwards.
 */
package com.wellebex.quotationbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellebex.Looping;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.webgmu.WebTab;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BusinessServer;

/** My stocks kept by RuntimeConfig and synced with the business server stand-in (30001-30004). */
@RunWith(RobolectricTestRunner.class)
public class MyStocksTest {
    /**
     * Started in setUp and stopped in tearDown, so each test talks to a new server.
     */
    private BusinessServer server;

    @Before
    public void setUp() throws Exception {
        // A new process: these singletons keep the first context they were given.
        ReflectionHelpers.setStaticField(ShPrefUtils.class, "instance", null);
        ReflectionHelpers.setStaticField(DBUtils.class, "instance", null);
        ReflectionHelpers.setStaticField(FileUtils.class, "instance", null);
        // ApplicationTool's cached configs are cleared too, so getRuntimeConfig and ParamConfig
        // are built again with this test's context.
        for (String f : new String[] {"paramConfig", "runtimeConfig"}) {
            ReflectionHelpers.setField(ApplicationTool.class, ApplicationTool.getInstance(), f, null);
        }
        server = WebTab.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Shared polling helper, used wherever the list changes only after a server reply.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        Looping.waitUntil(done, 500, 20);
    }

    @Test
    public void addDeleteAndSyncUpAndDown() throws Exception {
        AppConfig.setConfig("hsid", "user-1");
        RuntimeConfig config = ApplicationTool.getInstance().getRuntimeConfig(RuntimeEnvironment.getApplication());
        Stock pf = new Stock("600000", "XSHG");
        config.addMyStock(pf);
        config.addMyStock(new Stock("000001", "XSHE"));
        // Stocks are stored as market-code pairs joined by commas, and the stock added second
        // comes first, so a new stock goes to the front of the list.
        assertEquals("XSHE-000001,XSHG-600000", config.getMyStocksFromConfig());
        // The lookup matches a lower-case market, so market comparison ignores case.
        assertTrue(config.existMyStock(new Stock("600000", "xshg")));
        config.deleteMyStock(pf);
        assertEquals("自选股已删除", ShadowToast.getTextOfLatestToast());
        assertFalse(config.existMyStock(pf));

        // A stock saved only here is merged with the cloud list (30002), which is then replaced (30001).
        config.saveMyStock("XSHG-600036", false);
        // Traced: the local list is XSHG-600036, and after the background download it reads
        // XSHG-600036,XSHE-000001, the local stock first.
        config.downlaodMyStocks(false);
        waitUntil(() -> "XSHG-600036,XSHE-000001".equals(config.getMyStocksFromConfig()));
        // A foreground download replaces the local list by the cloud one.
        config.saveMyStock("XSHE-399001", false);
        // The same expected string as before proves that XSHE-399001, saved only locally, is gone
        // after the foreground download.
        config.downlaodMyStocks(true);
        waitUntil(() -> "XSHG-600036,XSHE-000001".equals(config.getMyStocksFromConfig()));
        // Kept in the preferences for the next start.
        assertEquals("XSHG-600036,XSHE-000001", RuntimeEnvironment.getApplication()
                .getSharedPreferences(RuntimeConfig.RUNTIME_CONFIG_SP_NAME, 0).getString(RuntimeConfig.KEY_MY_STOCKS, null));
        // No more than 50 are kept: the 51st is refused.
        config.saveMyStock(String.join(",", Collections.nCopies(50, "XSHG-600000")), false);
        // The 50 saved entries are all the same stock, so the cap counts entries, not distinct
        // stocks; this overload reports the refusal by returning false.
        assertFalse(config.addMyStock(new Stock("600001", "XSHG"), false));
        assertEquals("添加失败，最多可以加50只股票", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shippedDefaultsAreFoundAtStart() {
        // A missing resource during init is detected by its NotFoundException text on stderr, so
        // the stream is swapped for a buffer and restored in finally even if init throws.
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            new ParamConfig(RuntimeEnvironment.getApplication()).init();
        } finally {
            System.setErr(stderr);
        }
        assertFalse(err.toString(), err.toString().contains("NotFoundException"));
        // The list item count default is read back from QuoteUtils.sConfigItems after init, where
        // it is the string "5".
        assertEquals("5", QuoteUtils.sConfigItems.get(QuoteUtils.KEY_LIST_ITEM_NUM));
    }
}

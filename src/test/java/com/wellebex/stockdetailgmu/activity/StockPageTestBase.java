package com.wellebex.stockdetailgmu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.Looping;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.utils.DataCache;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.webgmu.WebTab;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BusinessServer;
import stubserver.QuoteServer;

/**
 * Opens stock pages as the app does (gmu://stock_detail from the home page) with the quote and
 * business server stand-ins; expected values are those of stubs/data/quote and
 * stubs/data/http/info.
 */
public abstract class StockPageTestBase {
    static QuoteServer quotes;
    protected BusinessServer business;
    public Activity home;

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
        // A new process: the pages GmuManager keeps, the timer's pages, the data center (it sets
        // up the user's quote level), the stores of ApplicationTool and the in-memory app data
        // (the chosen quote level) belong to one run.
        for (String data : new String[] {"sAppData", "sTempData", "sAppDataSet"}) {
            ((Map<?, ?>) ReflectionHelpers.getStaticField(DataCache.class, data)).clear();
        }
        ReflectionHelpers.setStaticField(GmuManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(QWTimer.class, "sInstance", null);
        ReflectionHelpers.setStaticField(DataCenterFactory.class, "sH5DataCenter", null);
        for (String store : new String[] {"paramConfig", "runtimeConfig", "mCommonStockLists"}) {
            ReflectionHelpers.setField(ApplicationTool.class, ApplicationTool.getInstance(), store, null);
        }
        business = BusinessServer.start(BusinessServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        business.stop();
    }

    /** Idles the main looper until done, for at most 30 s: replies come slowly on a busy machine. */
    public static void waitUntil(BooleanSupplier done) {
        try {
            Looping.waitUntil(done, Duration.ofSeconds(30));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Launcher, splash (first start: the guide), its enter button, home. */
    public Activity start() {
        home = WebTab.start(StockPageTestBase::waitUntil);
        return home;
    }

    /** A signed-in user, as the login stores it. */
    public static void signIn() {
        AppConfig.setConfig("hsid", "user-1");
        AppConfig.setConfig(AppConfig.CONFIG_KEY_PHONE_NO, "13800000000");
        AppConfig.setConfig("user_token", "token-1");
    }

    /** The page a stock row opens: gmu://stock_detail with the row's code, name and type. */
    public QiiQuoteStockActivity open(String code, String name, String type) throws Exception {
        Activity from = home != null ? home : start();
        JSONObject params = new JSONObject().put("stockCode", code).put("stockName", name).put("stocktype", type);
        GmuManager.getInstance().openGmu(from, "gmu://stock_detail", params, null);
        QiiQuoteStockActivity page = started(from, QiiQuoteStockActivity.class);
        waitUntil(() -> page.mStockRealtime != null);
        return page;
    }

    public ActivityController<?> last;

    public <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        last = controller;
        return controller.setup().get();
    }

    /** The shown view with this text, or null. */
    public static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown label, as its button (the label or the nearest parent taking clicks). */
    public static void tap(Activity page, String label) {
        View view = text(page.getWindow().getDecorView(), label);
        assertNotNull(label, view);
        click(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view or its nearest parent taking clicks, without running queued replies. */
    public static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The texts a view draws, joined by "|". */
    public static String drawnText(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('|');
        }
        return texts.toString();
    }

    public static int rows(View list) {
        return ((android.widget.AdapterView<?>) list).getAdapter() == null ? 0 : ((android.widget.AdapterView<?>) list).getAdapter().getCount();
    }

    /** The first shown view of the type under root, or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A long press at x on a chart as drawn on screen. */
    public static void longPress(View chart, float x) {
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(chart, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 4f);
        chart.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

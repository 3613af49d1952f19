/*
 * Runs the app's data center against a local QuoteServer shared by the whole class. Before each
 * test, ready() repeats a stock search until the quote session answers; it also turns the cache
 * off so that replies come live. It is turned back on after each test. A single handler stores
 * copies of every reply. poll() removes the first reply with the asked what, so a second await of
 * the same what gets the next reply. Tests that stop the server restart it in finally so later
 * tests still find it.
 */
package com.wellebex.quotationbase.datacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.a.api.MessageResult;
import com.wellebex.a.api.SessionApi;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.quotationbase.RealtimeFactory;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.Market;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.QuoteServer;

/**
 * The app's data center against the quote server stand-in on 127.0.0.1 (the port of
 * assets/www/quote_servers.json); expected values are those of stubs/data/quote.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteDataCenterTest {
	/**
	 * Static so that one server serves all tests; tests that stop it replace this field.
	 */
	static QuoteServer server;
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Only touched on the main thread: the handler adds to it and poll() reads and removes from
	 * it.
	 */
	final List<Message> replies = new ArrayList<Message>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A copy, because the message itself may be recycled after handleMessage returns.
			replies.add(Message.obtain(msg));
		}
	};
	IDataCenter dataCenter;

	/**
	 * Used by most tests with a lower-case market type, which differs in case from the keys of the
	 * market table.
	 */
	static final Stock MOUTAI = new Stock("600519", "XSHG.esa");

	@BeforeClass
	public static void startServer() throws IOException {
		server = QuoteServer.start(QuoteServer.DEFAULT_PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Connected, templates synced and logged in once a search is answered. The shared data center
	 * reads no cache here, so each reply is the live one; secondStartReadsTheCache has its own.
	 */
	@Before
	public void ready() {
		// A successful search shows the session is connected, its templates are synced and the
		// login is done, so each test starts ready.
		dataCenter = DataCenterFactory.getDataCenter(app);
		((H5DataCenter) dataCenter).mEnableCache = false;
		// Up to 40 searches, each waiting 500 ms, about 20 s, before the test fails.
		for (int i = 0; i < 40; i++) {
			dataCenter.queryStocks("600519", 0, handler, null, 1);
			ArrayList<Stock> found = poll(3002, 500);
			if (found != null && !found.isEmpty()) {
				return;
			}
		}
		fail("no quote session");
	}

	@After
	public void cacheOn() {
		((H5DataCenter) dataCenter).mEnableCache = true;
	}

	/** The data of the first reply with this what, or null after ms. */
	<T> T poll(int what, long ms) {
		// Runs on wall-clock time, idling the main looper so that replies posted from network
		// threads get delivered.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			for (Message m : replies) {
				if (m.what == what) {
					// Removing during the for-each is safe here only because the method returns
					// straight after.
					replies.remove(m);
					return ((QiiDataCenterMessage) m.obj).getMessageData(null);
				}
			}
			sleep(20);
		}
		return null;
	}

	<T> T await(int what) {
		// Waits up to 8 s and fails with the what in the message if no reply came.
		T data = poll(what, 8000);
		assertNotNull("no reply " + what, data);
		return data;
	}

	/**
	 * Wraps InterruptedException so callers and lambdas need not declare it.
	 */
	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Waits at most 160 × 50 ms = 8 s and returns quietly either way, so callers assert
	 * afterwards.
	 */
	static void waitUntil(BooleanSupplier done) {
		for (int i = 0; i < 160 && !done.getAsBoolean(); i++) {
			sleep(50);
		}
	}

	@Test
	public void loginLoadsTheMarketTable() {
		// The market table fills in after login and is keyed by upper-case market type.
		waitUntil(() -> QWQuoteBase.sMarketTypeMap.containsKey("XSHG.ESA"));
		Market.TypeItem shares = QWQuoteBase.sMarketTypeMap.get("XSHG.ESA");
		// A price unit of 1000 with precision 2; the second trading period opens at 1300.
		assertEquals(1000, shares.getPriceUnit());
		assertEquals(2, shares.getPricePrecision());
		assertEquals(1300, shares.getTradeTimes().get(1).getOpenTime());
		assertEquals("上海证券交易所", QWQuoteBase.sMarketItem.get("XSHG").getMarketName());
	}

	@Test
	public void realtimeOfOneStockAListAndTheHkShanghaiBalance() {
		dataCenter.loadRealtime(MOUTAI, handler, null);
		Realtime realtime = await(3001);
		assertEquals("贵州茅台", realtime.getName());
		assertEquals(1879.32, realtime.getNewPrice(), 1e-9);
		assertEquals(1911.81, realtime.getPreClosePrice(), 1e-9);
		// The change is the new price minus the previous close: 1879.32 − 1911.81 = −32.49.
		assertEquals("-32.49", realtime.getPriceChange());

		// List realtime replies use the same what, 3001, as the single-stock reply.
		dataCenter.loadListRealtime(new Stock[] { new Stock("000858", "XSHE.esa"), new Stock("601398", "XSHG.esa") }, handler, null);
		ArrayList<Realtime> list = await(3001);
		assertEquals("五粮液", list.get(0).getName());
		assertEquals(5.85, list.get(1).getNewPrice(), 1e-9);

		dataCenter.loadShangHaiSharesBalance(new Stock[] { new Stock("HK2SH", "SS.M"), new Stock("SH2HK", "SS.M") },
				new int[] { 95, 0 }, "", "SS", handler, null);
		ArrayList<Realtime> balance = await(3001);
		assertEquals(48531000000L, balance.get(0).getFuturesAmount());
		assertEquals(39877000000L, balance.get(1).getFuturesAmount());
	}

	@Test
	public void indexRealtimeCountsRiseFallAndAll() {
		dataCenter.loadRealtime(new Stock("1A0001", "XSHG.MRI"), handler, null);
		Realtime index = await(3001);
		// members: 600036 and 601398 rose, 600519 and 510300 fell
		assertEquals(2, index.getRiseCount());
		assertEquals(2, index.getFallCount());
		assertEquals(4, index.getTotalStocks());
	}

	@Test
	public void rankListsAreSortedByTheAskedField() {
		// The trailing flag 1 gives descending order, as the loop checks; the second request below
		// passes 0 for ascending.
		dataCenter.loadRankingStocksData(new String[] { "XSHG.esa", "XSHE.esa" }, 0, 4, QWQuoteBase.SORT.NEW_PRICE, 1, handler, null);
		ArrayList<Realtime> top = await(5001);
		// The range 0 to 4 returns four rows.
		assertEquals(4, top.size());
		assertEquals("600519", top.get(0).getCode());
		for (int i = 1; i < top.size(); i++) {
			assertTrue(top.get(i - 1).getNewPrice() >= top.get(i).getNewPrice());
		}

		Stock[] mine = { new Stock("600036", "XSHG.esa"), new Stock("000858", "XSHE.esa"), new Stock("601398", "XSHG.esa") };
		// The same sort over an explicit stock list, ordered by ascending price.
		dataCenter.loadRankingStocksData(mine, QWQuoteBase.SORT.NEW_PRICE, 0, handler, null);
		ArrayList<Realtime> ascending = await(5001);
		assertEquals("601398", ascending.get(0).getCode());
		assertEquals("000858", ascending.get(2).getCode());
	}

	@Test
	public void blockMembersAndTheBlocksOfAStock() {
		BlockItem bank = new BlockItem("BK0475", "XBHS.HY");
		dataCenter.loadBlockRankingStocksData(bank, 0, 10, QWQuoteBase.SORT.NEW_PRICE, 1, handler, null);
		// A block's members arrive under 8001, sorted by price and led by 600036.
		ArrayList<Realtime> members = await(8001);
		assertEquals(3, members.size());
		assertEquals("600036", members.get(0).getCode());

		dataCenter.loadStockRelatedBlocks(new Stock("600036", "XSHG.esa"), handler, null);
		// The blocks holding a stock arrive under 8002 in server order.
		ArrayList<Realtime> blocks = await(8002);
		assertEquals("BK0475", blocks.get(0).getCode());
		assertEquals("BK0707", blocks.get(1).getCode());
	}

	@Test
	public void trendsKlineAndTicks() {
		dataCenter.loadTrends(MOUTAI, 0, 0, handler, null);
		StockTrend.Data trend = await(6001);
		// One day's trend holds 241 points, and the last point is the current price.
		assertEquals(241, trend.getItems().size());
		assertEquals(1879.32, trend.getItems().get(240).getPrice(), 1e-9);

		dataCenter.load5DayTrends(MOUTAI, 5, 0, handler, null);
		StockTrend.Data fiveDays = await(6007);
		// The five-day trend holds five full days of 241 points each.
		assertEquals(5 * 241, fiveDays.getItems().size());
		assertEquals(20240610, fiveDays.getItems().get(0).getDay5TrendDipPlayDate());

		dataCenter.loadKline(MOUTAI, 0, 0, 6, 3, handler, null);
		StockKline.Data kline = await(6002);
		ArrayList<StockKline.Item> bars = kline.getKlineDatas();
		// The kline request returns three bars.
		assertEquals(3, bars.size());
		assertEquals(20240613, bars.get(1).getDate());
		assertEquals(1911.81, bars.get(1).getClosePrice(), 1e-9);

		dataCenter.loadStockTick(MOUTAI, 0, 10, handler, null);
		DealDetails ticks = await(6005);
		// Ten ticks are asked for, and the last one carries the current price.
		assertEquals(10, ticks.getDealDetails().size());
		assertEquals(1879.32, ticks.getDealDetails().get(9).getPrice(), 1e-9);
	}

	@Test
	public void searchByLettersAndF10() {
		// A search by letters finds one stock.
		dataCenter.queryStocks("GZ", 0, handler, "wizard", 10);
		ArrayList<Stock> found = await(3002);
		assertEquals(1, found.size());
		assertEquals("贵州茅台", found.get(0).getStockName());

		dataCenter.loadF10StockInfoTitleList(MOUTAI, handler);
		ArrayList<HashMap<String, Object>> titles = await(2006);
		assertEquals("主营业务", titles.get(1).get("title"));
		// The filepk of a title selects which F10 text is loaded.
		dataCenter.loadF10StockInfo(MOUTAI, handler, (Long) titles.get(1).get("filepk"));
		ArrayList<String> text = await(2007);
		assertEquals("茅台酒、系列酒的生产与销售。", text.get(0));
	}

	@Test
	public void subscribedStockIsPushed() {
		// Subscribing pushes the stock's realtime under the what given here.
		dataCenter.addSubscriber(handler, MOUTAI, 4001);
		Realtime pushed = await(4001);
		assertEquals("600519", pushed.getCode());
		// Unsubscribes so that later pushes do not reach the handler in other tests.
		dataCenter.removeSubscriber(handler, MOUTAI, 4001);
	}

	/** As the stock page unsubscribes on pause and subscribes again on resume. */
	@Test
	public void levelPushStopsOnUnsubscribeAndResumesOnSubscribe() {
		// A separate instance, so these subscribe and unsubscribe steps leave the shared data
		// center alone.
		H5DataCenter center = new H5DataCenter(app);
		center.addSubscriber(handler, MOUTAI, 4001);
		center.removeSubscriber(handler, MOUTAI, 4001);
		center.dispatchQuotePushMessage("Level1", null, 1009);
		// With no subscriber left, the dispatched push is not delivered within 300 ms.
		assertNull(poll(1009, 300));

		center.addSubscriber(handler, MOUTAI, 4001);
		center.dispatchQuotePushMessage("Level1", null, 1009);
		// After subscribing again, the same dispatch reaches the handler with its data.
		assertEquals("Level1", await(1009));
		center.removeSubscriber(handler, MOUTAI, 4001);
	}

	@Test
	public void tokenLoginGivesLevel2WhenTheServerGrantsIt() throws Exception {
		// The stand-in sells no level 2; this test alone grants it, as a paid account would have.
		java.lang.reflect.Field data = QuoteServer.class.getDeclaredField("data");
		data.setAccessible(true);
		Object quoteData = data.get(server);
		java.lang.reflect.Field settings = quoteData.getClass().getDeclaredField("server");
		settings.setAccessible(true);
		com.google.gson.JsonObject grants = (com.google.gson.JsonObject) settings.get(quoteData);
		// Adds XSHGL2 to the granted markets; finally restores the usual "XSHG,XSHE" so other
		// tests see no level 2.
		grants.addProperty("level2Auth", "XSHG,XSHE,XSHGL2");
		try {
			// These three values must be set before the data center is built, because building it
			// starts the token login checked below.
			AppConfig.setConfig("hsid", "h1");
			AppConfig.setConfig("phone_no", "13800000000");
			AppConfig.setConfig("user_token", "t1");
			new H5DataCenter(app);
			// The level arrives asynchronously after the login, so the test waits before
			// asserting.
			waitUntil(() -> "2".equals(AppConfig.getConfig("user_level")));
			assertEquals("2", AppConfig.getConfig("user_level"));
		} finally {
			grants.addProperty("level2Auth", "XSHG,XSHE");
		}
	}

	@Test
	public void secondStartReadsTheCache() throws IOException {
		Stock stock = new Stock("000858", "XSHE.esa");
		new H5DataCenter(app).loadRealtime(stock, handler, null);
		await(3001);
		// The cache key is the code, "#", and the abbreviated market type.
		String key = "000858#" + QWQuoteBase.getAbbreviationMarketType("XSHE.esa");
		// The realtime reply is written to the DB cache asynchronously, so the test waits for the
		// row.
		waitUntil(() -> DBCacheManager.getInstance(app).queryCache(key, HsCacheDataType.REALTIME) != null);
		// With the server down, only the cache can answer the next request.
		server.stop();
		try {
			// Clearing the in-memory realtime tables forces the reply to come from the DB cache.
			RealtimeFactory.realtimeHashMap.clear();
			RealtimeFactory.codeAndTypeLinkedList.clear();
			new H5DataCenter(app).loadRealtime(stock, handler, null);
			Realtime cached = await(3001);
			assertEquals("五粮液", cached.getName());
			assertEquals(165.18, cached.getNewPrice(), 1e-9);
		} finally {
			// Restarted in finally, so later tests find a server even if this test fails.
			server = QuoteServer.start(QuoteServer.DEFAULT_PORT);
		}
	}

	@Test
	public void unknownFunctionIsAnErrorAndADroppedSessionTimesOutThenReconnects() throws IOException {
		// The session is looked up by the names "free" and "XSHG".
		SessionApi session = ConnectionManager.getInstance(app).getSession("free", "XSHG");
		final List<Object> results = new CopyOnWriteArrayList<Object>();
		// Function 9999 is not served, so the reply has error 10001 and the result is a parse
		// failure.
		session.sendRequest(session.newRequest(3, 9999, 0), (result, packet) -> {
			results.add(packet.getErrorNo());
			results.add(result);
		});
		waitUntil(() -> results.size() == 2);
		assertEquals(10001L, results.get(0));
		assertEquals(MessageResult.MSG_PARSE_FAIL, results.get(1));

		server.stop();
		try {
			results.clear();
			// With the server stopped, the request gets no reply and ends in a timeout result.
			session.sendRequest(session.newRequest(3, 3002, 0), (result, packet) -> results.add(result));
			waitUntil(() -> !results.isEmpty());
			assertEquals(MessageResult.MSG_TIMEOUT, results.get(0));
		} finally {
			server = QuoteServer.start(QuoteServer.DEFAULT_PORT);
		}
		// Waits for the session to reconnect, so the next test starts with a working session.
		ready();
	}
}

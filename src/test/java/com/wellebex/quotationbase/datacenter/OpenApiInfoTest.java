/*
 * Checks three open API lookups used by the stock detail info tabs, against a local
 * BusinessServer. Each request is made through the shared data center with a handler on the main
 * looper. The handler stores a copy of every message. await() idles the looper until a message
 * with the expected what arrives and returns its JSON, which the data center's parser methods then
 * turn into maps. The server is stopped in finally.
 */
package com.wellebex.quotationbase.datacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.quotewidget.item.Stock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.BusinessServer;

/** US company info, US finance and futures contract over the open API, as the stock detail info tabs load them. */
@RunWith(RobolectricTestRunner.class)
public class OpenApiInfoTest {
	/**
	 * Filled on the main looper by the handler and read in await() on the same thread.
	 */
	final List<Message> replies = new ArrayList<Message>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A copy is stored because the Looper may recycle the original message once
			// handleMessage returns.
			replies.add(Message.obtain(msg));
		}
	};

	/** The reply JSON of the request with this what, within 10 s. */
	JSONObject await(int what) throws InterruptedException {
		// 500 rounds of idling plus a 20 ms sleep give the 10 s limit; matching replies stay in
		// the list.
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			for (Message m : replies) {
				if (m.what == what) {
					// The reply object is passed through the message's obj as a
					// QiiDataCenterMessage.
					return ((QiiDataCenterMessage) m.obj).getMessageData(null);
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no reply " + what);
	}

	@Test
	public void usInfoFinanceAndFuturesContractAreFetchedWithTheIssuedToken() throws Exception {
		BusinessServer server = BusinessServer.start(BusinessServer.DEFAULT_PORT);
		try {
			IDataCenter dataCenter = DataCenterFactory.getDataCenter(RuntimeEnvironment.getApplication());
			// A US stock with a US market type, as the info tabs pass it.
			Stock apple = new Stock("AAPL", "XNAS.ES");
			dataCenter.loadNewUSStockCompanyInfo(apple, handler, 0L);
			// The company info reply arrives with what 66666.
			HashMap<String, String> info = dataCenter.parserUSStockCompanyInfo(apple, await(66666));
			assertNotNull(info);
			assertEquals("1980-12-12 00:00:00", info.get("list_date"));
			dataCenter.loadNewUSStockFinance(apple, "", -1, 12, handler, 0L);
			// The finance reply arrives with what 66667; the first row is a balance sheet entry.
			ArrayList<HashMap<String, String>> finance = dataCenter.parserUSStockCompanyFinace(apple, await(66667));
			assertEquals("zichanfuzhai", finance.get(0).get("kind"));
			assertEquals("2024-03-30", finance.get(0).get("endDate"));
			dataCenter.loadNewFurtureContractInfo(new Stock("IF2407", "CCFX.FF.IF"), handler);
			// The futures contract reply arrives with what 76666; its JSON is read directly, not
			// through a parser.
			assertEquals("300", await(76666).getJSONArray("data").getJSONObject(0).getString("contract_multiplier"));
		} finally {
			server.stop();
		}
	}
}

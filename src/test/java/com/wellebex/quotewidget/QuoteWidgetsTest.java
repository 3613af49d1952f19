/*
 * Tests quote widgets on their own, each on a plain activity built under Robolectric. Each test
 * builds a widget and feeds it view models that the helpers assemble for one fixed stock with a
 * previous close of 10. Where drawing matters it lays the widget out and draws it on a bitmap,
 * then checks texts, colours, chart coordinates or recorded callbacks. Touch tests send down, move
 * and up events through the shared touch helper, with performLongClick between. The two event
 * listeners append focus, unfocus and window moves as strings to events, so a test can compare the
 * whole sequence at once.
 */
package com.wellebex.quotewidget;

import static com.wellebex.stockdetailgmu.activity.StockPageTestBase.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.RankViewData;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockFinalInfoTenShareHolder;
import com.wellebex.quotewidget.item.StockMeansInfoData;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.StockMeansInfoViewModel;
import com.wellebex.quotewidget.viewmodel.TickViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.InScorllViewListView;
import com.wellebex.quotewidget.widget.QWStockRealtimeWidget;
import com.wellebex.quotewidget.widget.QiiButtonGroup;
import com.wellebex.quotewidget.widget.QiiFocusInfoPorlraitWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QiiKlineLandscapeWidget;
import com.wellebex.quotewidget.widget.QiiLevel1Widget;
import com.wellebex.quotewidget.widget.QiiLevel2LandscapeWidget;
import com.wellebex.quotewidget.widget.QiiLevel2PortraitWidget;
import com.wellebex.quotewidget.widget.QiiQuoteItemWidget;
import com.wellebex.quotewidget.widget.QiiTrendLandscapeWidget;
import com.wellebex.quotewidget.widget.QiiTrendWidget;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwLoadingRequestListViewWidget;
import com.wellebex.quotewidget.widget.QwScrollNavigateView;
import com.wellebex.quotewidget.widget.QwSearchView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Quote widgets driven with model data built the way the data center fills it. */
@RunWith(RobolectricTestRunner.class)
public class QuoteWidgetsTest {

	/**
	 * Rebuilt in setUp for each test; every widget and resource lookup uses this activity.
	 */
	private Activity activity;
	private Stock stock;
	/**
	 * Callbacks append here. JUnit makes a new instance for each test method, so each test starts
	 * with an empty list.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		stock = new Stock("600570", "XSHG.ESA.M");
		stock.setStockName("恒生电子");
		// A previous close of 10 is the base for every rise and fall colour below: above 10 is
		// red, below is green.
		stock.setPreClosePrice(10);
	}

	/**
	 * Builds a quote at the given price with previous close 10, lot size 100 and a single bid
	 * level of 1200 at 10.4.
	 */
	private RealtimeViewModel realtime(double newPrice) {
		Realtime r = new Realtime();
		r.setStock(stock);
		r.setPreClosePrice(10);
		r.setNewPrice(newPrice);
		// With 100 per lot, the bid volume of 1200 is shown as 12 in the trend widget (1200 /
		// 100).
		r.setHand(100);
		Realtime.PriceVolumeItem bid = new Realtime.PriceVolumeItem();
		bid.price = 10.4;
		bid.volume = 1200;
		r.setBuyPriceList(new ArrayList<Realtime.PriceVolumeItem>(Arrays.asList(bid)));
		RealtimeViewModel vm = new RealtimeViewModel();
		vm.setRealtime(r);
		return vm;
	}

	/** Minute points as TrendCallback makes them: price, average and cumulative volume. */
	private TrendViewModel trend(double... prices) {
		StockTrend.Data data = new StockTrend.Data();
		for (int i = 0; i < prices.length; i++) {
			StockTrend.Item item = new StockTrend.Item();
			item.setPrice(prices[i]);
			item.setWavg(10);
			item.setVol(1000L * (i + 1));
			item.setTime(930 + i);
			data.getItems().add(item);
		}
		TrendViewModel model = new TrendViewModel();
		model.setStock(stock);
		model.setTrends(data);
		return model;
	}

	/**
	 * Bar i opens at 10 + 0.1i and closes 0.05 higher, with high and low 0.1 beyond them. Bar 10
	 * therefore closes at 11.05 and bar 9 at 10.95.
	 */
	private KlineViewModel kline(int count) {
		ArrayList<StockKline.Item> items = new ArrayList<StockKline.Item>();
		for (int i = 0; i < count; i++) {
			StockKline.Item item = new StockKline.Item();
			item.openPrice = 10 + i * 0.1;
			item.closePrice = 10.05 + i * 0.1;
			item.highPrice = item.closePrice + 0.1;
			item.lowPrice = item.openPrice - 0.1;
			item.volume = 1000 + i;
			item.date = 20240101 + i;
			items.add(item);
		}
		KlineViewModel model = new KlineViewModel(stock);
		model.setStockDatas(items);
		return model;
	}

	/**
	 * Exact specs fix the size. Drawing into an ARGB_8888 bitmap makes each widget's draw code run
	 * as it would on screen before the chart rects are read.
	 */
	private static void layout(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
	}

	private TextView text(View root, String id) {
		// Ids are looked up by name through QWResUtil. The cast fails if the id names a view that
		// is not a TextView.
		return (TextView) root.findViewById(QWResUtil.getID(activity, id));
	}

	private final QwTrendViewTouchable.ITrendEvent trendEvent = new QwTrendViewTouchable.ITrendEvent() {
		// Records the index and the price at that index, so a sequence like "focus 2 9.8" shows
		// which point is under the finger.
		public void onFocus(int index, TrendViewModel model, QwTrendViewTouchable view) {
			events.add("focus " + index + " " + model.getTrendItem(index).getPrice());
		}

		public void onUnFocus(TrendViewModel model, QwTrendViewTouchable view) {
			events.add("unfocus");
		}
	};

	private final QwKlineView.IKlineEvent klineEvent = new QwKlineView.IKlineEvent() {
		public void onFocus(int index, KlineViewModel model, QwKlineView view) {
			// The cursor is moved before reading, so the recorded price is the focused bar's
			// close; the model's index stays at that bar afterwards.
			model.setIndex(index);
			events.add("focus " + index + " " + model.getClosePrice());
		}

		public void onUnFocus(KlineViewModel model, QwKlineView view) {
			events.add("unfocus");
		}

		public void onLeftDataChanged(int startIndex, KlineViewModel model, QwKlineView view) {
			events.add("left " + startIndex);
		}

		public void onKlineModeChanged(int mode) {
		}
	};

	// JF1
	@Test
	public void priceHeaderShowsLastPriceInRiseColour() {
		QWStockRealtimeWidget header = new QWStockRealtimeWidget(activity, new String[] { QWStockRealtimeWidget.HIGHPRICEKEY,
				QWStockRealtimeWidget.LOWPRICEKEY, QWStockRealtimeWidget.OPENPRICEKEY, QWStockRealtimeWidget.PREVCLOSEPRICEKEY },
				new String[] { QWStockRealtimeWidget.VOLUMEKEY }, 4, false, true);
		header.initTextValueAndColor();
		header.setRealtimeViewModel(realtime(10.5));
		TextView last = text(header, "hlsdb_quote_last");
		assertEquals("10.50", last.getText().toString());
		// 10.5 is above the previous close of 10, so the last price is red.
		assertEquals(QWColorUtils.COLOR_RED, last.getCurrentTextColor());
		// grid labels keep an opaque colour when the page sets none
		android.widget.GridView grid = (android.widget.GridView) header.findViewById(QWResUtil.getID(activity, "hlsdb_myGridView"));
		View cell = grid.getAdapter().getView(0, null, grid);
		// The unsigned shift isolates the alpha byte as 0xFF; a signed shift would give -1 for an
		// opaque colour.
		assertEquals(0xFF, text(cell, "hlsdb_key").getCurrentTextColor() >>> 24);
	}

	// JF2
	@Test
	public void trendWidgetDrawsMinuteLineAroundPreCloseAndFillsBidOffer() {
		QiiTrendWidget widget = new QiiTrendWidget(activity);
		widget.setTrendViewModel(trend(10, 10.5, 9.8));
		widget.setRealtimeViewModel(realtime(10.5));
		layout(widget, 800, 400);
		assertEquals("10.40", text(widget, "hlsdb_quotre_bid_price1").getText().toString());
		assertEquals(QWColorUtils.COLOR_RED, text(widget, "hlsdb_quotre_bid_price1").getCurrentTextColor());
		assertEquals("12", text(widget, "hlsdb_quotre_bid_volume1").getText().toString());
		QwTrendViewTouchable chart = widget.getTrendView();
		// the scale reaches 0.5 either side of the pre-close 10, so 10.5 is the top and 9.5 the bottom
		assertEquals(chart.getUpRect().top, chart.getCorrectTrendY(10.5), 0.01);
		// The centre allows a tolerance of one pixel, while the edges above and below use 0.01.
		assertEquals(chart.getUpRect().centerY(), chart.getCorrectTrendY(10), 1);
		assertEquals(chart.getUpRect().bottom, chart.getCorrectTrendY(9.5), 0.01);
		// X grows with the point index.
		assertTrue(chart.getCorrectTrendX(1) > chart.getCorrectTrendX(0));
	}

	// JF3
	@Test
	public void longPressShowsFocusUnderFingerUntilLift() {
		QwTrendViewTouchable chart = new QwTrendViewTouchable(activity);
		chart.setIsDrawAxisInside(true);
		chart.setTrendViewModel(trend(10, 10.5, 9.8));
		chart.setTrendEvent(trendEvent);
		layout(chart, 800, 400);
		float y = chart.getUpRect().centerY();
		// The finger goes down on point 2 (9.8) and the long press starts focus. A move to point 1
		// (10.5) refocuses, and lifting the finger ends focus.
		touch(chart, MotionEvent.ACTION_DOWN, chart.getCorrectTrendX(2), y);
		chart.performLongClick();
		touch(chart, MotionEvent.ACTION_MOVE, chart.getCorrectTrendX(1), y);
		touch(chart, MotionEvent.ACTION_UP, chart.getCorrectTrendX(1), y);
		assertEquals(Arrays.asList("focus 2 9.8", "focus 1 10.5", "unfocus"), events);
	}

	// JF4
	@Test
	public void klineFocusReportsBarUnderFingerAndMovingAverages() {
		KlineViewModel model = kline(40);
		QwKlineView chart = new QwKlineView(activity);
		chart.setData(model);
		chart.setEnableTouch(true);
		chart.setKlineEvent(klineEvent);
		layout(chart, 400, 300);
		// The rect holds a whole number of bars 6dp wide, and bar width is the rect's width
		// divided by that count. A 397-pixel rect at 6 pixels per bar fits 66 bars of about 6.02
		// pixels each.
		float barWidth = chart.getUpRect().width() / (float) (int) (chart.getUpRect().width() / (float) QWResUtil.dip2px(activity, 6));
		// The middle of bar 10. All 40 bars fit in the window, so the window starts at bar 0 and
		// focus lands on bar 10.
		float x = chart.getUpRect().left + barWidth * 10.5f;
		touch(chart, MotionEvent.ACTION_DOWN, x, 100);
		chart.performLongClick();
		touch(chart, MotionEvent.ACTION_UP, x, 100);
		assertEquals(Arrays.asList("focus 10 11.05", "unfocus"), events);
		// The five-bar average at bar 10 uses the closes of bars 6 to 10.
		assertEquals((10.65 + 10.75 + 10.85 + 10.95 + 11.05) / 5, model.getMA(5, 10), 1e-9);
		model.setIndex(10);
		// Bar 10 against bar 9's close: (11.05 − 10.95) / 10.95 ≈ 0.00913, shown as 0.91%.
		assertEquals("0.91%", model.getUpDownPercentStr());
	}

	// JF4: landscape drag asks for older bars
	@Test
	public void landscapeKlineDragMovesWindowToOlderBars() {
		QiiKlineLandscapeWidget widget = new QiiKlineLandscapeWidget(activity, null);
		widget.setViewModel(kline(300));
		widget.setKlineEvent(klineEvent);
		layout(widget, 600, 300);
		QwKlineView chart = widget.getKlineView();
		// The number of whole bars that fit; the window starts out showing the newest bars, from
		// index 300 − visible.
		int visible = (int) (chart.getUpRect().width() / (float) QWResUtil.dip2px(activity, 6));
		touch(chart, MotionEvent.ACTION_DOWN, 100, 100);
		// The finger drags right by ten bar widths plus one pixel, so the window moves exactly ten
		// bars toward older data.
		touch(chart, MotionEvent.ACTION_MOVE, 100 + QWResUtil.dip2px(activity, 6) * 10 + 1, 100);
		// With 96 visible bars, the window's new left index would be 300 − 96 − 10 = 194.
		assertEquals("left " + (300 - visible - 10), events.get(0));
	}

	// JF5
	@Test
	public void quoteListCellShowsNameCodeAndChange() {
		QiiQuoteItemWidget cell = new QiiQuoteItemWidget(activity);
		cell.setDisplayType(QiiQuoteItemWidget.LISTS);
		RealtimeViewModel vm = realtime(9.5);
		// The percent text is set directly on the quote; the cell's colour follows the price of
		// 9.5, which is below 10 and therefore green.
		vm.getRealtime().setPriceChangePrecent("-5.00%");
		cell.setRealtimeViewModel(vm, null);
		assertEquals("恒生电子", text(cell, "stock_name").getText().toString());
		assertEquals("9.50", text(cell, "stock_price").getText().toString());
		assertEquals(QWColorUtils.COLOR_GREEN, text(cell, "quote_updown_percent").getCurrentTextColor());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void aStyledNameSizeIsScaledByDensityOnce() throws Exception {
		QiiQuoteItemWidget cell = new QiiQuoteItemWidget(activity);
		cell.setStyle(new JSONObject("{\"listStockNameFont\":{\"size\":14}}"));
		cell.setDisplayType(QiiQuoteItemWidget.LISTS);
		assertEquals(28f, text(cell, "stock_name").getTextSize(), 0.01f);
	}

	// JF6: rank cells carry real colours, rise/fall for prices and an opaque flat colour otherwise
	@Test
	public void rankCellsGetRiseAndNeutralColours() {
		RankViewData data = new RankViewData();
		data.setRealTimeViewModel(realtime(10.5));
		// A price of 10.5 makes field 4099 red. Field 4118 gets white with full alpha.
		assertEquals(QWColorUtils.COLOR_RED, data.getRankFieldValue(4099, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE).getColor());
		int neutral = data.getRankFieldValue(4118, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE).getColor();
		assertEquals(QWColorUtils.COLOR_WHITE, neutral);
		assertEquals(0xFF, neutral >>> 24);
	}

	// JF7
	@Test
	public void navigateTapLoadsTheTabValue() {
		QwScrollNavigateView bar = new QwScrollNavigateView(activity, null);
		bar.setColumnHeader(new ArrayList<RankHeader>(Arrays.asList(new RankHeader("沪A", "0"), new RankHeader("深A", "1"))));
		bar.buildScrollNavigateView();
		bar.setCommonColumnHeaderListener(new QwScrollNavigateView.CommonColumnHeaderListener() {
			public void loadData(String value) {
				events.add("load " + value);
			}
		});
		((ViewGroup) bar.getChildAt(0)).getChildAt(1).performClick();
		assertEquals(Arrays.asList("load 1"), events);
	}

	// JF8 with the landscape trend's tick tab (DealDetailAdapter)
	@Test
	public void landscapeTabSwitchesToTickList() {
		QiiTrendLandscapeWidget widget = new QiiTrendLandscapeWidget(activity);
		StockTickItem tick = new StockTickItem();
		tick.setPrice(10.2f);
		tick.setTotalVolume(500);
		tick.setMinutes(93012000);
		DealDetails details = new DealDetails();
		details.setDealDetails(new ArrayList<StockTickItem>(Arrays.asList(tick)));
		TickViewModel model = new TickViewModel();
		model.setDealDetailsData(details);
		model.setStock(stock);
		widget.setTickViewModel(model);
		// The tick tab is clicked before layout. Child 1 of the deal container is the tick list,
		// filled by its adapter.
		widget.findViewById(QWResUtil.getID(activity, "hlsdlg_qii_bar_deal_detail_button")).performClick();
		layout(widget, 800, 400);
		ListView list = (ListView) ((ViewGroup) widget.findViewById(QWResUtil.getID(activity, "quote_bidoffer_deal_widget"))).getChildAt(1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("10.20", text(row, "quote_deal_price").getText().toString());
		assertEquals("9:30", text(row, "quote_deal_time").getText().toString());
		assertEquals("5", text(row, "quote_deal_volume").getText().toString());
	}

	// JF9
	@Test
	public void formatsBigNumbersPercentsAndPrices() {
		// 123456789 is about 1.2346 亿 and is shown to two decimals.
		assertEquals("1.23亿", QWFormatUtils.formatBigNumber(123456789L));
		// A fraction of -0.0325 becomes the percentage -3.25% with its sign kept.
		assertEquals("-3.25%", QWFormatUtils.formatPercent(-0.0325));
		assertEquals("10.50", QWFormatUtils.formatPrice(stock, 10.5));
	}

	// JF10
	@Test
	public void stockIdentityRoundTrips() {
		// A stock serialized and parsed again keeps its code and type and is still recognised as
		// 沪深.
		Stock parsed = QWQuoteBase.parseStock(QWQuoteBase.serializeStock(stock));
		assertEquals("600570", parsed.getStockCode());
		assertEquals("XSHG.ESA.M", parsed.getCodeType());
		assertTrue(QWQuoteBase.isHS(parsed));
	}

	@Test
	public void marketTypesConvertBetweenTheQuoteServerAndThePages() throws Exception {
		// The market type table is copied from assets to a file because loadMarketType takes a
		// file path.
		File types = new File(activity.getFilesDir(), "marketTypes.xml");
		try (InputStream in = activity.getAssets().open("www/marketTypes.xml")) {
			Files.copy(in, types.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		QWQuoteBase.loadMarketType(types.getPath());
		// The mapping works both ways: XSHG maps to SS for pages, and SS maps back to XSHG for the
		// quote server.
		assertEquals("SS", new QWQuoteBase().getH5MarketType("XSHG"));
		assertEquals("XSHG", new QWQuoteBase().getDTKMarketType("SS"));
	}

	// JF11
	@Test
	public void listInsideScrollViewMeasuresAllRows() {
		InScorllViewListView list = new InScorllViewListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c", "d", "e")));
		// With an unspecified height the list has to measure every row, so its height is at least
		// five times one row's height.
		list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		View row = list.getAdapter().getView(0, null, list);
		row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertTrue(list.getMeasuredHeight() >= row.getMeasuredHeight() * 5);
	}

	// the five-day chart before any trend data has arrived
	@Test
	public void fiveDayChartWithoutDataDraws() {
		Qw5DayTrendViewTouchable chart = new Qw5DayTrendViewTouchable(activity);
		// First an empty trend and then two points are drawn; the test passes if neither draw
		// throws.
		chart.setTrendViewModel(trend());
		layout(chart, 800, 400);
		chart.setTrendViewModel(trend(10, 10.2));
		layout(chart, 800, 400);
	}

	// the landscape level-2 panel comes from its ViewStub layout
	@Test
	public void level2LandscapePanelInflatesFromLayout() {
		View panel = LayoutInflater.from(activity).inflate(QWResUtil.getLayout(activity, "hlsdb_widget_level2_landspace_data"), null);
		assertTrue(panel instanceof QiiLevel2LandscapeWidget);
	}

	// a level-2 order queue on a narrow screen, where a lot count fills more than a column's padding
	@Test
	@Config(qualifiers = "w100dp")
	public void level2QueueListsLargeOrders() {
		QiiLevel2PortraitWidget widget = new QiiLevel2PortraitWidget(activity);
		Realtime r = realtime(10.2).getRealtime();
		Realtime.PriceVolumeItem offer = new Realtime.PriceVolumeItem();
		offer.price = 10.5;
		offer.volume = 123456;
		offer.entrustCount = 1;
		offer.entrustQueue = new ArrayList<Integer>(Arrays.asList(123456));
		r.setSellPriceList(new ArrayList<Realtime.PriceVolumeItem>(Arrays.asList(offer)));
		widget.setRealtime(r);
		// A queued order of 123456 is shown as 1234.56 followed by two spaces.
		assertEquals("1234.56  ", text(widget, "hlsdb_selllist_tv").getText().toString());
	}

	// the detail tab opened before any tick: the first ticks replace the no-trades hint
	@Test
	public void landscapeTickListAppearsWhenTicksArrive() {
		QiiTrendLandscapeWidget widget = new QiiTrendLandscapeWidget(activity);
		DealDetails details = new DealDetails();
		details.setDealDetails(new ArrayList<StockTickItem>());
		TickViewModel model = new TickViewModel();
		model.setDealDetailsData(details);
		model.setStock(stock);
		widget.setTickViewModel(model);
		widget.findViewById(QWResUtil.getID(activity, "hlsdlg_qii_bar_deal_detail_button")).performClick();
		// A tick is added to the same list the model already holds, and the model is set again so
		// the widget sees the change.
		details.getDealDetails().add(new StockTickItem());
		widget.setTickViewModel(model);
		ViewGroup container = (ViewGroup) widget.findViewById(QWResUtil.getID(activity, "quote_bidoffer_deal_widget"));
		// Child 1 is the tick list and child 2 the no-trades hint; the arriving tick makes the
		// list visible and hides the hint.
		assertEquals(View.VISIBLE, container.getChildAt(1).getVisibility());
		assertEquals(View.GONE, container.getChildAt(2).getVisibility());
	}

	// six ticks, then two: the right tick column no longer shows the earlier ticks
	@Test
	public void level1RightTickColumnEmptiesOnFewerTicks() {
		QiiLevel1Widget widget = new QiiLevel1Widget(activity, stock);
		ArrayList<StockTickItem> ticks = new ArrayList<StockTickItem>();
		for (int i = 0; i < 6; i++) {
			StockTickItem tick = new StockTickItem();
			tick.setPrice(10.2f);
			tick.setTotalVolume(500);
			tick.setMinutes(93012000 + i * 1000);
			ticks.add(tick);
		}
		DealDetails details = new DealDetails();
		details.setStock(stock);
		details.setPerHand(100);
		details.setDealDetails(ticks);
		widget.setTickData(details);
		// The second update carries only the first two of the six ticks, and the right column's
		// first entry must then be hidden.
		details.setDealDetails(new ArrayList<StockTickItem>(ticks.subList(0, 2)));
		widget.setTickData(details);
		ViewGroup right = (ViewGroup) widget.findViewById(QWResUtil.getID(activity, "fenbi_right_list"));
		assertEquals(View.GONE, right.getChildAt(0).getVisibility());
	}

	// the search keyboard edits the search box: its clear key empties it
	@Test
	public void searchClearKeyEmptiesTheBox() {
		QwSearchView search = new QwSearchView(activity);
		search.getStockSearchInputEt().setText("600");
		search.findViewById(QWResUtil.getID(activity, "hlkb_search_clear")).performClick();
		assertEquals("", search.getStockSearchInputEt().getText().toString());
	}

	// load more: the footer reaches the page's listener, and is off while loading
	@Test
	public void loadMoreFooterCallsListenerOnce() {
		QwLoadingRequestListViewWidget widget = new QwLoadingRequestListViewWidget(activity, null);
		widget.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a")));
		widget.setLoadingMoreOnClickListener(new QwLoadingRequestListViewWidget.QwLoadingMoreOnClickListener() {
			public void loadingMore() {
				events.add("more");
			}
		});
		// Finishing the request adds the footer after the single row, which places it at position
		// 1.
		widget.loadingRequestFinish();
		ListView list = (ListView) widget.getChildAt(1);
		View footer = list.getAdapter().getView(1, null, list);
		footer.performClick();
		// Once loading starts the footer is disabled, so a second click cannot reach the listener
		// while the load runs.
		widget.loadingMoreStart();
		assertEquals(Arrays.asList("more"), events);
		assertTrue(!footer.isEnabled());
		// Idling runs whatever the footer and listener posted, so no pending work is left on the
		// main looper.
		ShadowLooper.idleMainLooper();
	}

	// the company page's ten holders keep their share when the list is read again
	@Test
	public void holderShareSurvivesASecondRead() {
		StockFinalInfoTenShareHolder holder = new StockFinalInfoTenShareHolder();
		holder.setPctOfTotalShares("54.07");
		StockMeansInfoData data = new StockMeansInfoData();
		data.setTenShareHolderLists(new ArrayList<StockFinalInfoTenShareHolder>(Arrays.asList(holder)));
		StockMeansInfoViewModel model = new StockMeansInfoViewModel();
		model.setMeansData(data);
		// The first read must not change the stored share; a second read still shows one percent
		// sign, "54.07%".
		model.getTenShareHolderLists(true);
		assertEquals("54.07%", model.getTenShareHolderLists(true).get(0).getPctOfTotalShares());
	}

	// tabs added without colours show the group's normal text colour, not a see-through one
	@Test
	public void unselectedTabTakesNormalTextColour() {
		QiiButtonGroup bar = new QiiButtonGroup(activity);
		bar.addButton("五档", 1);
		bar.addButton("明细", 2);
		// A button added without colours uses the group's own text colour; the view for key 2 is
		// found by that id.
		assertEquals(bar.getTextColor(), text(bar.findViewById(2), "button_text").getCurrentTextColor());
	}

	// the hidden focus bar drops its second row when fewer labels follow
	@Test
	public void focusBarHidesSecondRowForFewLabels() {
		QiiFocusInfoPorlraitWidget bar = new QiiFocusInfoPorlraitWidget(activity);
		bar.setVisibility(View.GONE);
		// Seven labels fill both rows; the two labels that follow fit in the first row alone, so
		// the second row is hidden.
		bar.setLabels(new String[] { "时间", "开", "高", "低", "收", "量", "额" });
		bar.setLabels(new String[] { "日期", "净值" });
		assertEquals(View.GONE, bar.findViewById(QWResUtil.getID(activity, "qii_quote_focus_info_Line2")).getVisibility());
	}
}

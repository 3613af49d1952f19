package com.wellebex.stockdetailgmu.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.wellebex.gmubase.network.HttpManager;
import com.wellebex.gmubase.network.HttpManager.HttpAsyncTask;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.utils.ResUtil.ResType;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView.IXScrollViewListener;
import com.wellebex.quotationbase.datacenter.ConnectionManager;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.utils.RuntimeConfig;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockFinalInfoData;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.Qii5DayTrendWidget;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;
import com.wellebex.quotewidget.widget.QiiStockMoneyFlowWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.InScorllViewListView;
import com.wellebex.stockdetailgmu.StockDetailModule;
import com.wellebex.stockdetailgmu.adapter.KeyValueAdapter;
import com.wellebex.stockdetailgmu.info.InfoParser;
import com.wellebex.stockdetailgmu.info.InfoType;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stock detail screen. It wires the pull-to-refresh scroll view, timer refreshes, the chart
 * landscape switches and K-line events to data requests, and shows the replies.
 */
public class QiiQuoteStockActivity extends QiiStockBaseActivity
		implements IXScrollViewListener, QWTimer.ITimerCallback, Qw5DayTrendViewTouchable.ISwitchtoLandscape,
		QwKlineView.IKlineEvent, QwKlineView.ISwitchtoLandscape, QwTrendViewTouchable.ISwitchtoLandscape {

	private LinearLayout furture_info_subview;
	protected Qii5DayTrendWidget m5DayTrendView;
	protected TextView mCommonLoadingMoreTV;
	protected View mCommonLoadingMoreUpLine;
	protected Context mContext;
	protected IDataCenter mDataCenter;
	protected QiiStockMoneyFlowWidget mFundFlowWidget;
	protected QiiLevel2Widget mLevel2View;
	protected Stock mStock;
	protected Realtime mStockRealtime;
	protected TrendViewModel mTrendViewModel;
	private XScrollView mXScrollView;
	private LinearLayout usinfo_1_viewstub;
	private LinearLayout usinfo_2_viewstub;
	protected InfoType mCurrentInfoType = null;
	protected int mLevel = 1;
	protected StockDetailModule mGMUCallback = null;
	protected StockFinalInfoData mFinals = null;
	private ViewStub fundFlowViewStub = null;
	private LinearLayout qii_stock_fund_flow_stub_identify = null;
	/**
	 * These handlers wrap callback objects that get this activity. Replies from the data center,
	 * the info parser and the fund net-worth request arrive on them.
	 */
	protected Handler mHandler = new Handler(new QuoteHandlerCallback(this));
	Handler infoParserHandler = new InfoParserHandler(this);
	Handler handler_ = new FundNetWorthHandler(this);

	/**
	 * ViewStub.inflate replaces the stub in the layout, so a stub may be inflated only once. The
	 * identify field records the inflated layout so a stub already inflated here is not inflated
	 * again.
	 */
	private void initStockFundFlow() {
		fundFlowViewStub = (ViewStub) findViewById(ResUtil.getID(mContext, "qii_stock_fund_flow_stub"));
		if (fundFlowViewStub != null) {
			if (qii_stock_fund_flow_stub_identify == null) {
				qii_stock_fund_flow_stub_identify = (LinearLayout)fundFlowViewStub.inflate();
			}
			String txt = mContext.getResources()
					.getString(ResUtil.getResourceId(mContext, ResType.STRING, "hlsdg_qii_fund_flow"));

			TextView tv = (TextView) findViewById(ResUtil.getID(mContext, "qii_quote_fund_flow_bar"));
			tv.setText(txt);
			if (mGmuConfig != null) {
				int color = mGmuConfig.getStyleColor("textColor");
				// Integer.MIN_VALUE means no text color is configured, and the default is kept.
				if (color != Integer.MIN_VALUE) {
					// COLOR_TEXT is static, so this color applies to every money-flow widget, not
					// only this one.
					QiiStockMoneyFlowWidget.COLOR_TEXT = color;
					tv.setTextColor(color);
				}
			}
			mFundFlowWidget = (QiiStockMoneyFlowWidget) findViewById(ResUtil.getID(mContext, "qii_quote_fund_flow_widget"));
			LoadFundFlow(mStock, mMoneyFlowHandler);
		}
	}

	/**
	 * Returns true only when the config sets enableQuoteReportDetail to true and the stock is an
	 * HK or CN stock that is neither an index nor a fund. A null config, a missing key or a value
	 * that is not a boolean gives false.
	 */
	public static boolean isHkHsStock(Stock stock, JSONObject config) {
		boolean isHkHsStock = false;
		boolean enableQuoteReportDetail = false;

		if (config != null) {
			if (config.has("enableQuoteReportDetail")) {
				try {
					enableQuoteReportDetail = config.getBoolean("enableQuoteReportDetail");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		if ((QWQuoteBase.StockCategory.HK_STOCK == QWQuoteBase.getStockCategory(stock) ||
				QWQuoteBase.StockCategory.CN_STOCK == QWQuoteBase.getStockCategory(stock)) &&
				!QWQuoteBase.isIndex(stock) && !QWQuoteBase.isFund(stock) && enableQuoteReportDetail) {
			isHkHsStock = true;
		}

		return isHkHsStock;
	}

	// region 请求数据

	private Handler mMoneyFlowHandler = new Handler(new MessageCallback(QiiQuoteStockActivity.this));


	private void load5DayTrendData() {
		if (m5DayTrendView != null) {
		}
		// Five-day trends are requested whether or not the five-day view exists. The reply goes to
		// mHandler.
		mDataCenter.load5DayTrends(mStock, 0, 0, mHandler, null);
	}

	private void loadFundNetWorthData() {
		if (mStock != null) {
			String prodCode = QWQuoteBase.getDisplayCode(mStock);

			// Asks for the first page of up to 120 net values for the display code of the stock.
			// The reply goes to handler_.
			String url = QuoteUtils.QII_INFO_PATH_QUERY + "/fund_all_netvalue?en_prod_code="
					+ prodCode + "&page_no=1&page_count=120";
			HttpAsyncTask task = new HttpAsyncTask(null,
					HttpManager.RequestType.FundFlow);
			task.execute(null, null, null, handler_, url,
					ConnectionManager.AC_AUTHORIZATION);
		}
	}

	private void loadKlineData(int type) {
		if (mStock != null) {
			// K-lines of the given type, 120 items, with both time arguments 0. The reply goes to
			// mHandler.
			mDataCenter.loadKline(mStock, 0L, 0L, type,120, mHandler, null);
		}
	}

	final void loadRealtime() {
		// Realtime data is requested unless the level is 2 and a level-2 view exists.
		if (mLevel != 2 || mLevel2View == null) {
			mDataCenter.loadRealtime(mStock, mHandler, null);
		}
	}

	final void loadSHIndexPrice() {
		if (mDataCenter != null) {
			mDataCenter.loadSHIndexPrice(mHandler);
		}
	}

	final void loadSZIndexPrice() {
		if (mDataCenter != null) {
			mDataCenter.loadSZIndexPrice(mHandler);
		}
	}

	/**
	 * 请求完整分时图
	 */
	final void loadTrendData() {
		// When trends are already loaded, the time of the last item and the crc of the set are
		// sent with the request. With no trend set, both stay 0.
		int time = 0;
		int crc = 0;
		if (mTrendViewModel != null && mTrendViewModel.getTrends() != null) {
			time = mTrendViewModel.getTrendItem(mTrendViewModel.getTrendsCount() - 1).getTime();
			crc = mTrendViewModel.getTrends().getCrc();
		}

		mDataCenter.loadTrends(mStock,time, crc, mHandler, null);
	}

	// endregion 请求数据

	// region 加载更多相关的


	private void loadingExceptionDataClew(String message) {
		if (mCommonLoadingMoreTV != null) {
			mCommonLoadingMoreTV.setVisibility(View.VISIBLE);
			// This assumes the up line exists whenever the footer text view does.
			mCommonLoadingMoreUpLine.setVisibility(View.VISIBLE);
			mCommonLoadingMoreTV.setEnabled(false);
			mCommonLoadingMoreTV.setFocusable(false);
			mCommonLoadingMoreTV.setText(message);
		}
	}

	/**
	 * Enables the footer so it can be tapped to load more.
	 */
	private void loadingMoreDataClew() {
		if (mCommonLoadingMoreTV != null) {
			mCommonLoadingMoreTV.setVisibility(View.VISIBLE);
			mCommonLoadingMoreUpLine.setVisibility(View.VISIBLE);
			mCommonLoadingMoreTV.setEnabled(true);
			mCommonLoadingMoreTV.setFocusable(true);
			mCommonLoadingMoreTV.setText(getString(ResUtil.getStringId(mContext, "hlsdg_CommonLoadingMoreDataLable")));
		}
	}

	/**
	 * Unlike the other two states, this one leaves the up line's visibility as it is.
	 */
	private void noDataClew() {
		if (mCommonLoadingMoreTV != null) {
			mCommonLoadingMoreTV.setVisibility(View.VISIBLE);
			mCommonLoadingMoreTV.setEnabled(false);
			mCommonLoadingMoreTV.setFocusable(false);
			mCommonLoadingMoreTV.setText(getString(ResUtil.getStringId(mContext, "hlsdg_CommonLoadingNoDataLable")));
		}
	}

	// endregion 加载更多相关的

	// region 回调

	/**
	 * 添加移除自选
	 */
	private void onAddMyStockClick() {

		// Toggles the stock in the user's list. Both branches send the same local broadcast so
		// list screens refresh. Removal reports onStockChanged and adding reports setStock.
		RuntimeConfig mConfig = ApplicationTool.getInstance()
				.getRuntimeConfig(getApplicationContext());

		if (mStock != null && mConfig.existMyStock(mStock)) {
			mConfig.deleteMyStock(mStock);
			Intent intent = new Intent();
			intent.setAction("qii.change.my.stock.list.Action");
			LocalBroadcastManager.getInstance(QiiQuoteStockActivity.this).sendBroadcast(intent);
			if (mGMUCallback != null) {
				mGMUCallback.onStockChanged(mStock);
			}
		} else {
			mConfig.addMyStock(mStock);
			Intent intent = new Intent();
			intent.setAction("qii.change.my.stock.list.Action");
			LocalBroadcastManager.getInstance(QiiQuoteStockActivity.this).sendBroadcast(intent);
			if (mGMUCallback != null) {
				mGMUCallback.setStock(mStock);
			}
		}
		// Runs last so the button shows the state after the toggle.
		updateAddMyStockButtonStatus();
	}

	/**
	 * 停止刷新后的回调
	 */
	final void onLoad() {
		// Ends both the refresh and the load-more animation, then stamps the time taken from the
		// latest realtime data.
		mXScrollView.stopRefresh();
		mXScrollView.stopLoadMore();
		mXScrollView.setRefreshTime(getTime(mStockRealtime));
	}

	// endregion 回调

	public static boolean openGMU(Context context, JSONObject config, Bundle bundle) {
		// The context must be an Activity or the cast throws ClassCastException. The bundle must
		// be non-null because extras are always put from it.
		Activity activity = (Activity) context;
		Intent intent = new Intent();
		intent.setClass(activity, QiiQuoteStockActivity.class);

		if (config != null) {
			String json = config.toString();
			// The config travels as its JSON string under GMU_JSON_OBJECT_PARAM.
			bundle.putSerializable("GMU_JSON_OBJECT_PARAM", json);
		}
		intent.putExtras(bundle);
		activity.startActivity(intent);
		return true;
	}

	// region 订阅

	private BroadcastReceiver mLevel2CheckStatusReceiver = new Level2CheckReceiver(QiiQuoteStockActivity.this);

	private void register() {
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("qii.change.stock.recommend.up.down.number.list.Action");

		IntentFilter filter = new IntentFilter();
		// Only the level-2 check receiver is registered, and only on the local broadcast manager.
		// It must be unregistered from that same manager.
		filter.addAction("level2_check_sucess");
		LocalBroadcastManager.getInstance(QiiQuoteStockActivity.this).registerReceiver(mLevel2CheckStatusReceiver,
				filter);
	}

	// endregion 订阅

	private void parserInfoFinalResponse(String data) {

		StockFinalInfoData info = InfoParser.parseStockFinalInfo(infoParserHandler, mCurrentInfoType, data,
				QWQuoteBase.getDisplayCode(this.mStock));

		// On a null result the finals view is hidden and the earlier mFinals is kept.
		if (info == null) {
			hideStockFinalsView();
			return;
		}

		this.mFinals = info;
		showStockFinalsInfoView(info);
	}

	final void parserFurtureInfo(JSONObject data) {
		try {

			if (furture_info_subview != null) {
				TextView textView1 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_contract_abbr"));
				TextView textView2 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_contract_code"));
				TextView textView3 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_exchange_code"));
				TextView textView4 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_contract_type"));
				TextView textView5 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_contract_multiplier"));
				TextView textView6 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_price_unit"));
				TextView textView7 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_littlest_changeunit"));
				TextView textView8 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_changepct_limit"));
				TextView textView9 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_contract_month"));
				TextView textView10 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_exchange_date"));
				TextView textView11 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_lasttrading_date"));
				TextView textView12 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_lasttradingtime_desc"));
				TextView textView13 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_deliverydate_desc"));
				TextView textView14 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_lastdelivery_date"));
				TextView textView15 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_delivery_grades"));
				TextView textView16 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_min_marginratio"));
				TextView textView17 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_trading_commission"));
				TextView textView18 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_settprice_desc"));
				TextView textView19 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_delisettprice_desc"));
				TextView textView20 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_delivery_method"));
				TextView textView21 = (TextView) furture_info_subview
						.findViewById(ResUtil.getID(mContext, "hlsdg_futureinfo_value_contract_introduction"));

				// Only the first element of the data array is shown. A missing or empty array
				// leaves every field as it was.
				if (data != null && data.has("data")) {
					JSONArray array = data.getJSONArray("data");
					if (array != null && array.length() > 0) {
						JSONObject object = (JSONObject) array.get(0);

						textView1.setText(object.optString("contract_abbr", ""));
						textView2.setText(object.optString("contract_code", ""));
						// Exchange code, contract type and delivery method go through lookup maps.
						// All other fields are shown as received, and a missing key shows "".
						textView3.setText(exchangeNameMap(object.optString("exchange_code", "")));
						textView4.setText(contractTypeMap(object.optString("contract_type", "")));
						textView5.setText(object.optString("contract_multiplier", ""));
						textView6.setText(object.optString("price_unit", ""));
						textView7.setText(object.optString("littlest_changeunit", ""));
						textView8.setText(object.optString("changepct_limit", ""));
						textView9.setText(object.optString("contract_month", ""));
						textView10.setText(object.optString("exchange_date", ""));
						textView11.setText(object.optString("lasttrading_date", ""));
						textView12.setText(object.optString("lasttradingtime_desc", ""));
						textView13.setText(object.optString("deliverydate_desc", ""));
						textView14.setText(object.optString("lastdelivery_date", ""));
						textView15.setText(object.optString("delivery_grades", ""));
						String minMarginRatio = object.optString("min_marginratio", "");
						// A percent sign is added only to a non-empty value: "12" becomes "12%",
						// and "" stays "".
						textView16.setText(TextUtils.isEmpty(minMarginRatio) ? minMarginRatio : minMarginRatio + "%");
						textView17.setText(object.optString("trading_commission", ""));
						textView18.setText(object.optString("settprice_desc", ""));
						textView19.setText(object.optString("delisettprice_desc", ""));
						textView20.setText(deliveryMethodMap(object.optString("delivery_method", "")));
						textView21.setText(object.optString("contract_introduction", ""));
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 美股公司信息
	 */
	final void parserUSStockCompanyInfo(JSONObject data) {

		// The company fields are read from data.data.<display code>. Any exception below stops the
		// update, and the views not yet set keep their old text.
		if (data != null && usinfo_2_viewstub != null) {
			if (data.has("data")) {

				String list_date = "";
				String secu_category = "";
				String listed_sector = "";
				String chi_name = "";
				String introduction = "";
				String country = "";
				String secu_market = "";

				try {

					String code = QWQuoteBase.getDisplayCode(mStock);

					JSONObject newdata = data.getJSONObject("data").getJSONObject(code);

					if (newdata != null) {
						if (newdata.has("list_data")) {
							// Keeps the first ten characters, for a value shaped yyyy-MM-dd
							// HH:mm:ss giving yyyy-MM-dd. A shorter value throws and is caught
							// below.
							list_date = newdata.getString("list_date").substring(0, 10);
						}
						if (newdata.has("secu_category")) {
							secu_category = newdata.getString("secu_category");
						}
						if (newdata.has("listed_sector")) {
							listed_sector = newdata.getString("listed_sector");
						}
						if (newdata.has("chi_name")) {
							chi_name = newdata.getString("chi_name");
						}
						if (newdata.has("introduction")) {
							introduction = newdata.getString("introduction");
						}
						if (newdata.has("country")) {
							country = newdata.getString("country");
						}
						if (newdata.has("secu_market")) {
							secu_market = newdata.getString("secu_market");
						}

						TextView value1 = (TextView) usinfo_2_viewstub
								.findViewById(ResUtil.getID(mContext, "shangshidate_value"));
						value1.setText(list_date);

						TextView value2 = (TextView) usinfo_2_viewstub
								.findViewById(ResUtil.getID(mContext, "zhengquanleixing_value"));
						value2.setText(secu_category);

						TextView value3 = (TextView) usinfo_2_viewstub
								.findViewById(ResUtil.getID(mContext, "shangshibankuai_value"));
						value3.setText(listed_sector);

						TextView value4 = (TextView) usinfo_2_viewstub
								.findViewById(ResUtil.getID(mContext, "company_name_value1"));
						// An empty Chinese name falls back to the stock name.
						value4.setText((chi_name == null || chi_name.length() <= 0) ? mStock.getStockName() : chi_name);

						TextView value5 = (TextView) usinfo_2_viewstub
								.findViewById(ResUtil.getID(mContext, "company_intruduce_value"));
						value5.setText(introduction);

						TextView value6 = (TextView) usinfo_2_viewstub
								.findViewById(ResUtil.getID(mContext, "country_value"));
						value6.setText(country);

						TextView value7 = (TextView) usinfo_2_viewstub
								.findViewById(ResUtil.getID(mContext, "jiaoyishichang_value"));
						value7.setText(secu_market);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 美股财务信息
	 */
	final void parserUSStockFinance(JSONObject data) {

		ArrayList<HashMap<String, String>> list = mDataCenter.parserUSStockCompanyFinace(mStock, data);

		// A null or empty result returns before any view is touched.
		if (list == null || list.size() == 0) {
			return;
		}

		if (usinfo_1_viewstub != null) {

			// These label arrays are handed to KeyValueAdapter together with the row map of the
			// matching kind.
			String[] lirun = { "总收入", "毛利", "营业利润", "税前利润", "营业净利润", "净利润" };
			String[] xianjin = { "经营性现金流量净额", "投资性现金流量净额", "筹资性现金流量净额", "现金及现金等价物净增加额" };
			String[] zichanfuzhai = { "现金", "流动资产", "资产总计", "流动负债", "长期负债", "负债总计", "所有者权益" };

			for (int i = 0; i < list.size(); i++) {

				// The kind decides which of the three sections a map fills, and other kinds are
				// ignored. When two maps share a kind, the later one replaces the earlier adapter
				// and title.
				String kind = list.get(i).get("kind");
				if (kind.equals("lirun")) {

					TextView title = (TextView) usinfo_1_viewstub
							.findViewById(ResUtil.getID(mContext, "title2"));
					title.setText(list.get(i).get("endDate"));
					InScorllViewListView lirunlist = (InScorllViewListView) usinfo_1_viewstub
							.findViewById(ResUtil.getID(mContext, "lirunbiao_list"));
					KeyValueAdapter adapter = new KeyValueAdapter(mContext, list.get(i), lirun);
					lirunlist.setAdapter(adapter);
				} else if (kind.equals("xianjinliuliang")) {

					TextView title = (TextView) usinfo_1_viewstub
							.findViewById(ResUtil.getID(mContext, "title4"));
					title.setText(list.get(i).get("endDate"));
					InScorllViewListView xianjinlist = (InScorllViewListView) usinfo_1_viewstub
							.findViewById(ResUtil.getID(mContext, "xianjinliuliang_list"));
					KeyValueAdapter adapter = new KeyValueAdapter(mContext, list.get(i), xianjin);

					xianjinlist.setAdapter(adapter);
				} else if (kind.equals("zichanfuzhai")) {

					TextView title = (TextView) usinfo_1_viewstub
							.findViewById(ResUtil.getID(mContext, "title6"));
					title.setText(list.get(i).get("endDate"));
					InScorllViewListView zichanlist = (InScorllViewListView) usinfo_1_viewstub
							.findViewById(ResUtil.getID(mContext, "zichanfuzhaibiao_list"));
					KeyValueAdapter adapter = new KeyValueAdapter(mContext, list.get(i), zichanfuzhai);
					zichanlist.setAdapter(adapter);
				}
			}

		}

	}

}

/*
 * Shows a sortable, pageable table ranking a caller-supplied stock list, with a tab strip when the
 * config lists at least two views. onInitPage reads the GMU config and arguments into per-view
 * attributes and the custom stock array, then builds the tab strip and the scroll table. The sort,
 * row-click, tab and refresh listeners are separate classes that hold this fragment and work
 * through its package-private fields. Loads go through the data center on each resume and each
 * QWTimer tick, with replies sent to mHandler under RANK_CUSTOM_STOCKLIST. mRequestResource
 * records why a load was issued, and the timer refreshes only when it is not TurnPage.
 */
package com.wellebex.quotationgmu;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListContentWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListHeadWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableListWidget;
import com.wellebex.quotationbase.widget.scrolltable.QwScrollTableRefreshListWidget;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWQuoteBase.SORT;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.widget.QwScrollNavigateView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankListFragment extends GMUBaseFragment implements
		QWTimer.ITimerCallback {
	/**
	 * Pull-to-refresh part of the table, taken from mScrollTableListView in
	 * setScrollTableRefreshListener; it stays null until that step runs.
	 */
	QwScrollTableRefreshListWidget scrollTableRefreshView = null;
	List<RealtimeViewModel> mRankStockModels = null;
	/**
	 * Sort field sent with ranking requests; it starts at percent price change and is replaced by
	 * the first view's sort type or by loadCustomStockListData.
	 */
	QWQuoteBase.SORT mCurrentSortType = QWQuoteBase.SORT.PRICE_CHANGE_PERCENT;
	/**
	 * Order sent with ranking requests: config maps "desc" to 1 and any other value to 0, while -1
	 * makes loadRankingStocksData fetch plain realtime quotes instead of a ranking.
	 */
	int mCurrentOrderType;
	/**
	 * Key passed together with mHandler on every data center load from this fragment.
	 */
	public final static String RANK_CUSTOM_STOCKLIST = "rcsl";
	int mRequestCount = 0;
	QwScrollTableListWidget mScrollTableListView;
	String mCurrentSortFlag;
	/**
	 * Index into viewAttrs of the view whose fields become the table columns; it defaults to 0,
	 * the first view.
	 */
	int mCurrentViewIndex;

	/**
	 * Built once by getScrollTalbleRankColumnHeaders and reused afterwards; while it is non-null,
	 * later calls return it unchanged.
	 */
	List<RankHeader> mScrollTalbleRankColumnHeaders;
	/**
	 * One entry per element of the config's "views" array, in order, so tab i of the navigation
	 * strip stands for entry i.
	 */
	List<RankListViewAttrs> viewAttrs = new ArrayList<RankListViewAttrs>();
	/**
	 * Stocks to rank; every load is skipped while this is null or empty. It comes from the
	 * bundle_key_rank_csl argument or from loadCustomStockListData.
	 */
	private Stock[] mCustomStockList = null;
	Context mContext;
	boolean showMarketFlag = false, showBusiFlag = false;
	private String mRightItemAction = "";
	private String mLeftItemAction = "";
	/**
	 * Reason for the next load; onTimer overwrites it with Refresh unless it is TurnPage, and
	 * onResume resets it to General.
	 */
	RankListRequestType mRequestResource = RankListRequestType.General;

	/**
	 * Each listener is created with this fragment at construction, so callbacks can update its
	 * fields and trigger reloads.
	 */
	private QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener scrollTableTitleSortOnClickListener = new RankListSortListener(
			this);
	private QwScrollTableListContentWidget.ScrollTableListItemOnClickListener mListViewOnItemClickListener = new RankListItemClickListener(
			this);
	private QwScrollNavigateView.CommonColumnHeaderListener commonColumnHeaderListener = new RankListColumnHeaderListener(
			this);
	private QwScrollNavigateView mScrollNavigateView;
	private LinearLayout mComplexRankContainer;
	private View mComplexHeadSeptLine;
	/**
	 * Sort name used to pick the arrow header when the config has no "sortId" key.
	 */
	private String keyId = null;
	private int specailMakrt = Integer.MIN_VALUE;
	/**
	 * Builds one tab header per view, keyed by its index as a string and coloured with the
	 * configured normal and selected text colours. With no config it returns an empty list right
	 * away; with one view or none it hides the navigation strip and also returns an empty list.
	 * Example: three views give tabs keyed "0", "1" and "2".
	 */
	private ArrayList<RankHeader> getComplexColumnHeaderList() {
		ArrayList<RankHeader> complexHeaderList = new ArrayList<RankHeader>();
		if (mGmuConfig == null) {
			return complexHeaderList;
		}

		if (viewAttrs.size() > 1) {
			int titleNormalColor = mGmuConfig.getStyleColor("tabViewTextColor");
			int titleSelectedColor = mGmuConfig.getStyleColor("tabViewSelectedTextColoe");
			for (int i = 0; i < viewAttrs.size(); i++) {
				RankListViewAttrs view = viewAttrs.get(i);
				RankHeader header = new RankHeader(view.getName(), String.valueOf(i));
				header.setHeadFontColor(titleNormalColor);
				header.setSelectedFontColor(titleSelectedColor);

				complexHeaderList.add(header);
			}
		} else {
			// Needs mScrollNavigateView to be found already, which onInitPage does before calling
			// this method.
			mScrollNavigateView.setVisibility(View.GONE);
		}

		return complexHeaderList;

	}

	/**
	 * Inflates the ranking layout, looked up by name through ResUtil, without attaching it to the
	 * parent.
	 */
	@Override
	protected View onCreateContentView(LayoutInflater layoutInflater,
	        ViewGroup viewGroup, Bundle bundle) {
		return View.inflate(layoutInflater.getContext(), ResUtil.getLayout(
				layoutInflater.getContext(),
		        "hlqg_activity_qii_quote_complex_ranking"), null);
	}

	/**
	 * Order matters here: loadGmuViewsAttr must fill mGmuConfig and viewAttrs before the defaults,
	 * tabs and columns read them, and mScrollTableListView must be found before
	 * getScrollTalbleRankColumnHeaders, which also sets the table title.
	 */
	@Override
	protected void onInitPage() {
		mComplexRankContainer = (LinearLayout) findViewById(ResUtil.getID(getActivity(), "complexRankContainer"));
		mComplexHeadSeptLine = findViewById(ResUtil.getID(getActivity(), "complexHeadSeptLine"));
		mContext = getActivity();
		loadGmuViewsAttr();
		// The first view's sort and order seed the first request; with no views the field defaults
		// stand, percent change with order 0.
		if (viewAttrs.size() > 0) {
			mCurrentOrderType = viewAttrs.get(0).getOrderType();
			mCurrentSortType = viewAttrs.get(0).getSortType();
		}

		getHeader().setTitle("自选股");
		mRequestCount = 20;

		mScrollNavigateView = (QwScrollNavigateView) findViewById(ResUtil.getID(getActivity(), "navigation_view"));
		// Made visible first; getComplexColumnHeaderList, called next, hides it again when there
		// are fewer than two views.
		mScrollNavigateView.setVisibility(View.VISIBLE);
		mScrollNavigateView.setType("complex_column_header");
		mScrollNavigateView.setColumnHeader(getComplexColumnHeaderList());
		mScrollNavigateView.buildScrollNavigateView();
		mScrollNavigateView
				.setCommonColumnHeaderListener(commonColumnHeaderListener);
		mScrollNavigateView.setScroll(true);
		// Integer.MIN_VALUE is treated as "no colour", both as the local default and as a
		// getStyleColor result, so the resource colour is used when there is no config or no
		// tabViewBackgroundColor.
		int headerColor = Integer.MIN_VALUE;
		if (mGmuConfig != null) {
			headerColor = mGmuConfig.getStyleColor("tabViewBackgroundColor");
		}
		if (headerColor == Integer.MIN_VALUE) {
			headerColor = getResources().getColor(
			        ResUtil.getColorId(getActivity(), "hlqg_common_hsv_bg"));
		}
		mScrollNavigateView.setBackgroundColor(headerColor);

		mScrollTableListView = (QwScrollTableListWidget) findViewById(ResUtil
				.getID(getActivity(), "combining_table_view"));

		if(mGmuConfig != null){
			QuoteGmuUtils.setScollTableViewGmuStyle(mScrollTableListView, mGmuConfig);
			// One configured background colour is applied to the table, the container and the
			// separator line together.
			if (mGmuConfig.getStyleColor("backgroundColor")!=Integer.MIN_VALUE) {
				mScrollTableListView.setBackgroundColor(mGmuConfig.getStyleColor("backgroundColor"));
				mComplexRankContainer.setBackgroundColor(mGmuConfig.getStyleColor("backgroundColor"));
				mComplexHeadSeptLine.setBackgroundColor(mGmuConfig.getStyleColor("backgroundColor"));
			}

			JSONObject configObject = mGmuConfig.getConfig();
			if(configObject != null){
				if(configObject.has("showSpecialTags")){
					try {
						// Read only when the key exists; a value that is not a boolean is logged
						// and leaves showBusiFlag unchanged.
						showBusiFlag = configObject.getBoolean("showSpecialTags");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// The same cached header list feeds both the table title and the default table data.
		List<RankHeader> scrollTalbleRankColumnHeaders = getScrollTalbleRankColumnHeaders();
		mScrollTableListView.setTurnPage(true);
		mScrollTableListView.setScrollTableTitle(QuoteUtils.ScrollTableBusinessType.Rank, scrollTalbleRankColumnHeaders);
		mScrollTableListView
				.setScrollTableTitleSortOnClickListener(scrollTableTitleSortOnClickListener);
		mScrollTableListView
				.setScrollTableListItemOnClickListener(mListViewOnItemClickListener);
		mScrollTableListView.setScrollTableDefaultData(QuoteUtils.ScrollTableBusinessType.Rank, scrollTalbleRankColumnHeaders, false, false);

		// Takes the refresh view from the table set up above; the separator styling that follows
		// uses that view.
		setScrollTableRefreshListener();

		if(mGmuConfig != null){
			int seperator = mGmuConfig.getStyleColor("seperatorLineColor");
			if(seperator != Integer.MIN_VALUE){
				scrollTableRefreshView.getMoveableContentHsv().setBackgroundColor(seperator);
			}
		}
	}

	/**
	 * On the first call, builds two fixed name/code headers with SORT.NO, then one header per
	 * field name of the current view, with key, label and sort type all derived from that name by
	 * QWQuoteBase. Example: a view with three fields yields five headers, name and code at indices
	 * 0 and 1. viewAttrs must hold an entry at mCurrentViewIndex.
	 */
	final List<RankHeader> getScrollTalbleRankColumnHeaders() {
		if (mScrollTalbleRankColumnHeaders == null) {
			int headerTextColor = Integer.MIN_VALUE;
			if (mGmuConfig != null) {
				headerTextColor = mGmuConfig.getStyleColor("headerTextColor");
			}
			mScrollTalbleRankColumnHeaders = new ArrayList<RankHeader>();
			RankHeader header1 = new RankHeader(4098, "名称/代码", "", true,
					false, QWQuoteBase.SORT.NO, -1, headerTextColor);
			RankHeader header2 = new RankHeader(4097, "名称/代码", "", true,
					false, QWQuoteBase.SORT.NO, -1, headerTextColor);
			mScrollTalbleRankColumnHeaders.add(header1);
			mScrollTalbleRankColumnHeaders.add(header2);
			String[] columnNames = viewAttrs.get(mCurrentViewIndex).getColumnNames();
			for (int i = 0; i < columnNames.length; i++) {
				String name = columnNames[i];
				RankHeader header = new RankHeader(
						QWQuoteBase.sortNametoSortIntvalue(name),
						QWQuoteBase.sortNametoChineseName(name), "", false,
						true, QWQuoteBase.getSortType(name), -1, headerTextColor);
				mScrollTalbleRankColumnHeaders.add(header);
			}
			// A configured headerTextColor is applied again to every header, and indices 0 and 1
			// get the stock name and code content colours.
			if (mGmuConfig != null) {
				int tableHeaderColor = mGmuConfig.getStyleColor("headerTextColor");
				if (tableHeaderColor != Integer.MIN_VALUE) {
					for (RankHeader head : mScrollTalbleRankColumnHeaders) {
						head.setHeadFontColor(tableHeaderColor);
					}
				}
				int listNameColor = mGmuConfig.getStyleColor("stockNameColor");
				if (listNameColor != Integer.MIN_VALUE) {
					mScrollTalbleRankColumnHeaders.get(0).setContentFontColor(listNameColor);
				}
				int listCodeColor = mGmuConfig.getStyleColor("stockCodeColor");
				if (listCodeColor!=Integer.MIN_VALUE) {
					mScrollTalbleRankColumnHeaders.get(1).setContentFontColor(listCodeColor);
				}

			}
			// 箭头与置灰同步
			int sortId = 0;
			// The config's "sortId", or keyId when the key is absent, selects the header that
			// shows the current order as its arrow; only the first header with a matching key is
			// marked, and a JSON error leaves sortId at 0.
			try {
				if (mGmuConfig.getConfig() != null && mGmuConfig.getConfig().has("sortId")) {
					sortId = QWQuoteBase.sortNametoSortIntvalue(mGmuConfig.getConfig().getString("sortId"));
				} else {
					sortId = QWQuoteBase.sortNametoSortIntvalue(keyId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < mScrollTalbleRankColumnHeaders.size(); i++) {
				RankHeader header = mScrollTalbleRankColumnHeaders.get(i);
				if (sortId == header.key){
					header.setAscending(mCurrentOrderType);
					break;
				}
			}

			// Pushes the finished headers to the table, so the first build also refreshes the
			// title.
			mScrollTableListView.setScrollTableTitle(QuoteUtils.ScrollTableBusinessType.Rank, mScrollTalbleRankColumnHeaders);

		}
		return mScrollTalbleRankColumnHeaders;
	}

	public static String getGMUName() {
		return "stock_rank";
	}

	/**
	 * Reads the GMU config from the arguments and fills viewAttrs from its "views" array. Any
	 * "markets", "block", "fields", "sortId" or "orderType" in the input params then overwrites
	 * that field on every view, so input params win over per-view config. It ends by loading the
	 * custom stocks and setting the global price colours from the main config's standard style.
	 */
	private void loadGmuViewsAttr() {
		Bundle bundle = getArguments();
		mGmuConfig = bundle.getParcelable("bundle_key_gmu_config");
		// A single JSONException ends all config parsing but keeps the views already added; the
		// custom stock and colour steps below still run.
		if (mGmuConfig != null)
			try {
				JSONArray jsonViews = null;
				if (mGmuConfig.getConfig().has("views")) {
				    jsonViews = mGmuConfig.getConfig().getJSONArray("views");
				}
				if (jsonViews != null) {
					for (int i = 0; i < jsonViews.length(); i++) {
						JSONObject json = jsonViews.getJSONObject(i);
						RankListViewAttrs view = new RankListViewAttrs(this);
						if (json.has("name"))
							view.setName(json.getString("name"));
						if (json.has("markets")) {
							JSONArray codes = json.getJSONArray("markets");
							String[] codesArray = new String[codes.length()];
							for (int j = 0; j < codes.length(); j++) {
								codesArray[j] = codes.getString(j);
							}
							view.setCodes(codesArray);
						}
						// A block needs both codeType and stockCode; if either is missing,
						// getString throws and parsing stops.
						if (json.has("block")) {
							JSONObject blockJson = json.getJSONObject("block");
							String codeType = blockJson.getString("codeType");
							String stockCode = blockJson.getString("stockCode");
							BlockItem blockItem = new BlockItem(stockCode,
							        codeType);
							view.block = blockItem;
						}
						if (json.has("fields")) {
							JSONArray fields = json.getJSONArray("fields");
							String[] fieldsArray = new String[fields.length()];
							for (int j = 0; j < fields.length(); j++) {
								fieldsArray[j] = fields.getString(j);
							}
							view.setColumnNames(fieldsArray);
						}

						if (json.has("sortId"))
							view.setSortType(QWQuoteBase.getSortType(json
							        .getString("sortId")));
						// Example: "desc" gives 1, any other string such as "asc" gives 0, and a
						// missing key leaves the view's order as it was.
						if (json.has("orderType")) {
							if (json.getString("orderType").equals("desc"))
								view.setOrderType(1);
							else
								view.setOrderType(0);
						}
						viewAttrs.add(view);
					}

				}
				// The same array or BlockItem instance is handed to every view.
				if (mGmuConfig.getInputParams().has("markets")) {
					JSONArray codes = mGmuConfig.getInputParams().getJSONArray(
					        "markets");
					String[] codesArray = new String[codes.length()];
					for (int j = 0; j < codes.length(); j++) {
						codesArray[j] = codes.getString(j);
					}
					for (RankListViewAttrs view : viewAttrs)
						view.setCodes(codesArray);
				}
				if (mGmuConfig.getInputParams().has("block")) {
					JSONObject blockJson = mGmuConfig.getInputParams()
					        .getJSONObject("block");
					String codeType = blockJson.getString("codeType");
					String stockCode = blockJson.getString("stockCode");
					BlockItem blockItem = new BlockItem(stockCode, codeType);
					for (RankListViewAttrs view : viewAttrs)
						view.setBlock(blockItem);
				}
				if (mGmuConfig.getInputParams().has("fields")) {
					JSONArray fields = mGmuConfig.getInputParams().getJSONArray(
					        "fields");
					String[] fieldsArray = new String[fields.length()];
					for (int j = 0; j < fields.length(); j++) {
						fieldsArray[j] = fields.getString(j);
					}
					for (RankListViewAttrs view : viewAttrs)
						view.setColumnNames(fieldsArray);
				}
				if (mGmuConfig.getInputParams().has("sortId")) {
					SORT sort = QWQuoteBase.getSortType(mGmuConfig
					        .getInputParams().getString("sortId"));
					for (RankListViewAttrs view : viewAttrs)
						view.setSortType(sort);
				}
				if (mGmuConfig.getInputParams().has("orderType")) {
					String orderType = mGmuConfig.getInputParams().getString(
					        "orderType");
					for (RankListViewAttrs view : viewAttrs)
						if (orderType.equals("desc"))
							view.setOrderType(1);
						else
							view.setOrderType(0);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		parserCustomStocks(bundle);
		// Colours missing from the style stay Integer.MIN_VALUE when passed to QWColorUtils;
		// getJSONObject throws when there is no "standard" object, which skips setPriceColor
		// entirely.
		try {
			JSONObject style = GmuManager.getInstance().getMainGmuConfig().getStyle();
			JSONObject standardStyle = style.getJSONObject("standard");
			int rasieColor = Integer.MIN_VALUE;
			int fallColor = Integer.MIN_VALUE;
			int stabeColor = Integer.MIN_VALUE;
			if(standardStyle != null && standardStyle.has("riseColor")){
				rasieColor = Color.parseColor(standardStyle.getString("riseColor"));
			}
			if(standardStyle != null && standardStyle.has("fallColor")){
				fallColor = Color.parseColor(standardStyle.getString("fallColor"));
			}
			if(standardStyle != null && standardStyle.has("stableColor")){
				stabeColor = Color.parseColor(standardStyle.getString("stableColor"));
			}
			QWColorUtils.setPriceColor(rasieColor, fallColor, stabeColor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false only for null input; context must be an Activity, because its FragmentManager
	 * is used. It reuses the fragment cached under the "pageid" tag, or else creates one, caches
	 * it and puts the input params and bundle into its arguments. A nonzero containerId places the
	 * fragment in that container; otherwise it starts FragmentWrapperActivity with this class name
	 * in the bundle.
	 */
	public static boolean openGMU(Context context, JSONObject inputParams,
	                              Bundle bundle) {
		if (null == inputParams) {
			return false;
		}

		FragmentManager fragmentManager = ((Activity) context)
				.getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		String tag = inputParams.optString("pageid");
		RankListFragment gmuFragment = (RankListFragment) GmuManager
				.getInstance().getPageObjectFromGmuHasMap(tag);
		if (null == gmuFragment) {
			gmuFragment = new RankListFragment();
			if (null == gmuFragment) {
				return false;
			}
			GmuManager.getInstance().savePageObjectToGmuHashMap(tag,
					gmuFragment);

			gmuFragment.setPageId(tag);
			bundle.putSerializable("bundle_key_gmu_input_params", inputParams.toString());
			gmuFragment.setArguments(bundle);
		}
		int id = inputParams.optInt("containerId");
		if (id != 0) {
			transaction.replace(id, gmuFragment);
			transaction.attach(gmuFragment);
			transaction.commit();
		} else {
			Intent intent = new Intent();
			intent.setClass(context.getApplicationContext(),
			        FragmentWrapperActivity.class);
			bundle.putString("bundle_key_fragment_class",
			        RankListFragment.class.getName());
			intent.putExtras(bundle);
			context.startActivity(intent);
		}

		return true;
	}

	/**
	 * Each resume issues a General load and registers for timer ticks; onPause removes the
	 * registration before the superclass pause, so no timed refresh fires while the page is
	 * paused.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mRequestResource = RankListRequestType.General;
		loadRankingStocksData();
		QWTimer.getInstance().register(this);
	}

	@Override
	public void onPause() {
		QWTimer.getInstance().remove(this);
		super.onPause();
	}

	/**
	 * Passes each data center reply to a RankListMessageHandler bound to this fragment, on the
	 * looper of the thread that constructs the fragment.
	 */
	Handler mHandler = new Handler(new RankListMessageHandler(
	        this));

	/**
	 * A null or empty list is ignored and keeps the previous list, sort and order; otherwise all
	 * three are replaced and a load starts at once, leaving mRequestResource as it was.
	 */
	public void loadCustomStockListData(Stock[] stockList, SORT sortType,
	                                    int orderType) {
		if ((stockList == null) || (stockList.length == 0)) {
			return;
		}

		mCustomStockList = stockList;
		mCurrentSortType = sortType;
		mCurrentOrderType = orderType;

		loadRankingStocksData();
	}

	/**
	 * Fetches the data center on every call; when the order is not -1 it asks for the list ranked
	 * by mCurrentSortType in mCurrentOrderType order, and both paths reply to mHandler with the
	 * same key.
	 */
	protected void loadRankingStocksData() {
		IDataCenter dataCenter = DataCenterFactory
				.getDataCenter(this.getActivity());

		if (mCustomStockList == null || mCustomStockList.length == 0) {
			return;
		}

		// -1: no sort order, load plain realtime data
		if (mCurrentOrderType == -1) {
			dataCenter.loadListRealtime(mCustomStockList, mHandler,
			        RANK_CUSTOM_STOCKLIST);
		} else {
			dataCenter.loadRankingStocksData(mCustomStockList,
			        mCurrentSortType, mCurrentOrderType, mHandler,
			        RANK_CUSTOM_STOCKLIST);
		}
	}

	/**
	 * Turns each string of bundle_key_rank_csl into a Stock with QWQuoteBase.parseStock, keeping
	 * length and order; a missing or empty array leaves the current list.
	 */
	private void parserCustomStocks(Bundle bundle) {
		if (bundle != null && bundle.containsKey("bundle_key_rank_csl")) {
			String[] input = bundle.getStringArray("bundle_key_rank_csl");

			if (input != null && input.length != 0) {
				int length = input.length;

				this.mCustomStockList = new Stock[length];

				for (int i = 0; i < length; i++) {
					mCustomStockList[i] = QWQuoteBase.parseStock(input[i]);
				}
			}
		}
	}

	/**
	 * The refresh listener is attached only when the table provides a refresh view.
	 */
	private void setScrollTableRefreshListener() {
		scrollTableRefreshView = mScrollTableListView
				.getScrollTableRefreshView();
		if (scrollTableRefreshView != null) {
			scrollTableRefreshView
					.setOnRefreshListener(new RankListRefreshListener(this));
		}
	}

	@Override
	public Object onMessage(String type, Object object) {
		return null;
	}

	/**
	 * Each tick reloads as Refresh unless the recorded reason is TurnPage; in that case ticks do
	 * nothing until something else resets the reason, as onResume does with General.
	 */
	@Override
	public void onTimer() {
		if (mRequestResource != RankListRequestType.TurnPage) {
			mRequestResource = RankListRequestType.Refresh;
			loadRankingStocksData();
		}
	}

	/**
	 * Sets the singleton timer's interval to QuoteUtils.getRefreshTime(), which applies to every
	 * callback registered with it.
	 */
	@Override
	public void setTimerInterval() {
		QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
	}

}

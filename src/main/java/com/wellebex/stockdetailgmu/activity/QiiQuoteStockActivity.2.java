package com.wellebex.stockdetailgmu.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.utils.QiiInfoListDetails;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.widget.QiiLevel1Widget;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;
import com.wellebex.quotewidget.widget.QiiStockInfoFinalsWidget;
import com.wellebex.quotewidget.widget.QiiStockInfoMeansWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import com.wellebex.stockdetailgmu.model.InfoType;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiiQuoteStockActivity extends QiiStockBaseActivity implements XScrollView.IXScrollViewListener,
        QWTimer.ITimerCallback, Qw5DayTrendViewTouchable.ISwitchtoLandscape, QwKlineView.IKlineEvent,
        QwKlineView.ISwitchtoLandscape, QwTrendViewTouchable.ISwitchtoLandscape {

	/**
	 * Static, so the value is shared by every instance of this screen. When true, doLevel2 shows
	 * level-2 data whatever the login status.
	 */
	public static boolean mContinueUse = false;// 是否继续使用
	protected Stock mStock;
	protected Context mContext;

	protected InfoType mCurrentInfoType = null;

	/** 是否从配置参数中获取资讯类型 */
	private boolean mCanShowCustomStockInfoContent = false;
	/** 资讯URL */
	private String mCustomStockInfoContent[] = null;
	private boolean configurationStockInfo = false;

	// 获取资讯数据起始id
	protected String mStartId = "0";
	private String mNoticeStartId = "0";
	private String mStudyReportStartId = "0";

	protected QiiLevel2Widget mLevel2View;
	protected QiiLevel1Widget mLevel1View;

	protected ListView mInfoListView;

	protected QiiStockInfoFinalsWidget mStockFinalWidget;
	protected FrameLayout mLevelDateWidget;
	
	protected QiiStockInfoMeansWidget mStockMeansWidget;

	/**
	 * This callback is created once per screen and reattached each time the level-2 widget is
	 * shown.
	 */
	QiiLevel2Widget.ILevel2Widget mLevel2Interface = new Level2WidgetCallback(this);

	/**
	 * Holds the last result of QuoteUtils.checkLevelLogin, which is read again on each doLevel2
	 * call.
	 */
	int mLevelStatus = 0;

	/** 显示二级行情 */
	final void doLevel2() {
		if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isHKStock(mStock) || QWQuoteBase.isIndex(mStock)) {
			return;
		}
		if (mLevelDateWidget == null) {
			return;
		}
		// Level-1 and level-2 views share mLevelDateWidget. Level-1 is removed and dropped, so
		// showing it again means building a new one.
		if (mLevel1View != null) {
			mLevelDateWidget.removeView(mLevel1View);
			mLevel1View = null;
		}
		if (mLevel2View != null) {
			// An existing hidden widget is shown and rebound to the callback. A visible one keeps
			// its current interface.
			if (!mLevel2View.isShown()) {
				mLevel2View.setVisibility(View.VISIBLE);
				mLevel2View.setInterface(mLevel2Interface);
			}
		}
		mLevelStatus = QuoteUtils.checkLevelLogin(this);

		// The widget is built on the first call and reused after that.
		if (mLevel2View == null) {
			mLevel2View = new QiiLevel2Widget(this);
			mLevelDateWidget.addView(mLevel2View);
			mLevel2View.setVisibility(View.VISIBLE);
			mLevel2View.setInterface(mLevel2Interface);
		}

		// The "user_level" config value must be non-null, since equals is called on it. If
		// mContinueUse is set, or the level is "2", data is shown without the login-status
		// handling below.
		if (mContinueUse || AppConfig.getConfig("user_level").equals("2")) {
			mLevel2View.showLevel2Data(mStock);
		} else {
			// Only status 2 also starts the level-2 permission check. Any status other than 1, 2
			// or 3 leaves the widget as it was.
			if (mLevelStatus == 1) {
				mLevel2View.changeLevel2WidgetShow(mLevelStatus, "");
			} else if (mLevelStatus == 2) {
				mLevel2View.changeLevel2WidgetShow(mLevelStatus, "");

				// 检查二级权限
				doCheckLevel2Auth();
			} else if (mLevelStatus == 3) {
				mLevel2View.changeLevel2WidgetShow(mLevelStatus, "");
			}
		}
	}


	/**
	 * Appends every source item to destInfoModels in order and advances the start id of the
	 * current info type. Notice and StudyReport keep their own ids, and every other type shares
	 * mStartId. For example, Notice items with ids "101", "102", "103" set mNoticeStartId to
	 * "103". An empty source list changes nothing.
	 */
	private void fillInfoModels(ArrayList<QiiInfoListDetails> destInfoModels,
			ArrayList<QiiInfoListDetails> srcInfoModels) {
		int size = srcInfoModels.size();
		for (int i = 0; i < size; i++) {
			QiiInfoListDetails model = srcInfoModels.get(i);
			// Only the last element's id becomes the next start id. If that id is empty, the
			// previous start id stays, even when earlier items had ids.
			if (i == (size - 1)) {
				String id = model.getId();
				if (mCurrentInfoType == InfoType.Notice) {
					if (!TextUtils.isEmpty(id)) {
						mNoticeStartId = id;
					}
				} else if (mCurrentInfoType == InfoType.StudyReport) {
					if (!TextUtils.isEmpty(id)) {
						mStudyReportStartId = id;
					}
				} else {
					if (!TextUtils.isEmpty(id)) {
						mStartId = id;
					}
				}

			}
			destInfoModels.add(model);
		}
	}

	/**
	 * 获取债券资讯栏目头
	 * 
	 * @param normalColor
	 * @param selectColor
	 * @return
	 */
	private ArrayList<RankHeader> getBondStockInfoColumnHeaderList(
			int normalColor, int selectColor, JSONArray usageGmu) {
		// A null usageGmu gives the single default header. Otherwise only "bondinfo" entries
		// count, matched without case. An empty array gives an empty list, and repeated entries
		// give repeated headers. A JSONException ends the loop and returns the headers collected
		// so far.
		ArrayList<RankHeader> headers = new ArrayList<RankHeader>();
		if (usageGmu == null) {
			String bondInfo = getString(ResUtil.getStringId(mContext,
					"hlsdg_qii_quote_bond_info"));
			headers.add(new RankHeader(bondInfo, "12",
					normalColor,selectColor));
		} else {
			try {
				if (usageGmu.length() > 0) {
					for (int i = 0; i < usageGmu.length(); i++) {
						String info = usageGmu.getString(i);
						if (info.equalsIgnoreCase("bondinfo")) {
							String bondInfo = getString(ResUtil.getStringId(
									mContext, "hlsdg_qii_quote_bond_info"));
							headers.add(new RankHeader(bondInfo,
									"12", normalColor,selectColor));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return headers;
	}

	/**
	 * 获取自配置资讯的头栏目
	 * 
	 * @param usageGmu
	 * @return
	 */
	private ArrayList<RankHeader> getCustomStockInfoColumnHeaderList(
			JSONObject usageGmu) {
		// Returns null, not an empty list, when there is no config or no stock. It returns an
		// empty list when mCanShowCustomStockInfoContent is false.
		if (usageGmu == null || mStock == null) {
			return null;
		}

		ArrayList<RankHeader> headers = new ArrayList<RankHeader>();
		int normalColor = Integer.MIN_VALUE;
		int selectColor = Integer.MIN_VALUE;
		try {
			if (mCanShowCustomStockInfoContent) {
				if (mGmuConfig != null) {
					normalColor = mGmuConfig
							.getStyleColor("tabViewTextColor");
					selectColor = mGmuConfig
							.getStyleColor("tabViewSelectedTextColoe");
				}

				// When both "sources" and "info" are present, "sources" wins and "info" is
				// ignored.
				if (usageGmu.has("sources")) {
					try {
						JSONArray sourcesArray = usageGmu.getJSONArray("sources");
						if (sourcesArray != null) {
							int nLength = sourcesArray.length();
							// The array has one slot per source, and each header's key is the
							// source's index as a string, so header key "i" pairs with
							// mCustomStockInfoContent[i]. For example, sources
							// [{title:A,url:u0},{url:u1},{title:C}] give headers "0" and "2" and
							// URLs [u0, u1, null]. An untitled source gets no header but still
							// uses up its index.
							mCustomStockInfoContent = new String[nLength];
							for (int i = 0; i < nLength; i++) {
								JSONObject source = sourcesArray.getJSONObject(i);
								if (source != null) {
									if (source.has("title")) {
										headers.add(new RankHeader(source.getString("title"), 
												String.valueOf(i), normalColor,selectColor));
									}

									if (source.has("url")) {
										mCustomStockInfoContent[i] = source.getString("url");
									}
								} else {
									// A source that is null or fails to read ends the loop.
									// Headers and URLs read before it are kept.
									break;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}	
				} else {
					// This branch shows the info stub and hands the "info" array to
					// getStockInfoColumnHeaderList, which reads its own tab colors.
					if (usageGmu.has("info")) {
						configurationStockInfo = true;
						LinearLayout levelWidgetStub = (LinearLayout) findViewById(ResUtil
								.getID(mContext, "qii_stock_info_stub"));
						levelWidgetStub.setVisibility(View.VISIBLE);
						((LinearLayout) findViewById(ResUtil.getID(mContext,"qii_stock_info_stub"))).setVisibility(View.VISIBLE);
						JSONArray usageGmuChild = usageGmu.getJSONArray("info");
						return getStockInfoColumnHeaderList(usageGmuChild);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return headers;
	}

	/**
	 * 获取基金资讯栏目头
	 * 
	 * @param normalColor
	 * @param selectColor
	 * @return
	 */
	private ArrayList<RankHeader> getFundStockInfoColumnHeaderList(
			int normalColor, int selectColor, JSONArray usageGmu) {
		// Follows the same rules as the bond list. Each recognised entry adds its header in array
		// order.
		ArrayList<RankHeader> headers = new ArrayList<RankHeader>();
		if (usageGmu == null) {
			String fundInfo = getString(ResUtil.getStringId(mContext,
					"hlsdg_qii_quote_fund_info"));
			headers.add(new RankHeader(fundInfo, "13",
					normalColor,selectColor));
		} else {
			try {
				if (usageGmu.length() > 0) {
					for (int i = 0; i < usageGmu.length(); i++) {
						String info = usageGmu.getString(i);
						if (info.equalsIgnoreCase("faisfundnotice")) {
							String fundNotice =getString(ResUtil.getStringId(mContext,"hlsdg_qii_quote_fund_notice"));
							headers.add(new RankHeader(fundNotice,"22", normalColor, selectColor));
						} else if (info.equalsIgnoreCase("faisfundf10")) {
							String fundF10 = getString(ResUtil.getStringId(mContext, "hlsdg_qii_quote_fund_F10"));
							headers.add(new RankHeader(fundF10, "23",normalColor, selectColor));
						} else if (info.equalsIgnoreCase("fundinfo")) {							
							String fundInfo = getString(ResUtil.getStringId(mContext,"hlsdg_qii_quote_fund_info"));
							headers.add(new RankHeader(fundInfo, "13", normalColor, selectColor));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return headers;
	}

	/**
	 * 获取期货资讯栏目头
	 * 
	 * @param normalColor
	 * @param selectColor
	 * @return
	 */
	private ArrayList<RankHeader> getFuturesStockInfoColumnHeaderList(
			int normalColor, int selectColor, JSONArray usageGmu) {
		// Follows the same rules as the bond list, keyed on "futureinfo".
		ArrayList<RankHeader> headers = new ArrayList<RankHeader>();
		if (usageGmu == null) {
			String futuresContractInfo = getString(ResUtil.getStringId(
					mContext, "hlsdg_qii_quote_futures_contract_info"));
			headers.add(new RankHeader(futuresContractInfo,
					"11", normalColor,selectColor));
		} else {
			try {
				if (usageGmu.length() > 0) {
					for (int i = 0; i < usageGmu.length(); i++) {
						String info = usageGmu.getString(i);
						if (info.equalsIgnoreCase("futureinfo")) {
							String futuresContractInfo = getString(ResUtil
									.getStringId(mContext,
											"hlsdg_qii_quote_futures_contract_info"));
							headers.add(new RankHeader(futuresContractInfo,
									"11",normalColor,
									selectColor));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return headers;
	}

	public static String getGMUName() {
		return "stock_detail";
	}

	/**
	 * 获取港股资讯栏目头
	 * 
	 * @param normalColor
	 * @param selectColor
	 * @return
	 */
	private ArrayList<RankHeader> getHkStockInfoColumnHeaderList(
			int normalColor, int selectColor, JSONArray usageGmu) {
		// Follows the same rules as the bond list. Headers follow the order of the configured
		// array.
		ArrayList<RankHeader> headers = new ArrayList<RankHeader>();
		if (usageGmu == null) {
			String hkCompanyInfo = getString(ResUtil.getStringId(mContext,
					"hlsdg_qii_quote_hk_company_info"));
			headers.add(new RankHeader(hkCompanyInfo,
					"10", normalColor, selectColor));
		} else {
			try {
				if (usageGmu.length() > 0) {
					for (int i = 0; i < usageGmu.length(); i++) {
						String info = usageGmu.getString(i);
						if (info.equalsIgnoreCase("faisf10")) {
							String fRoot = getString(ResUtil.getStringId(
									mContext, "hlsdg_activity_title_f10"));
							headers.add(new RankHeader(fRoot,
									"20", normalColor,
									selectColor));
						} else if (info.equalsIgnoreCase("faisreport")) {
							String fReport = getString(ResUtil.getStringId(
									mContext, "hlsdg_my_stock_navigate_bar_study_report"));
							headers.add(new RankHeader(fReport,
									"28", normalColor,
									selectColor));
						} else if (info.equalsIgnoreCase("faisnotice")) {
							String fNotice = getString(ResUtil.getStringId(
									mContext, "hlsdg_my_stock_navigate_bar_notice"));
							headers.add(new RankHeader(fNotice,
									"27", normalColor,
									selectColor));
						} else if (info.equalsIgnoreCase("faisnews")) {
							String fNews = getString(ResUtil.getStringId(
									mContext, "hlsdg_my_stock_navigate_bar_news"));
							headers.add(new RankHeader(fNews,
									"26", normalColor,
									selectColor));
						} else if (info.equalsIgnoreCase("companyinfo")) {
							String hkCompanyInfo = getString(ResUtil.getStringId(
									mContext,
									"hlsdg_qii_quote_hk_company_info"));
							headers.add(new RankHeader(hkCompanyInfo,
									"10", normalColor,
									selectColor));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return headers;
	}

	/**
	 * 获取指数栏目头
	 * 
	 * @param normalColor
	 *            资讯标题颜色
	 * @param selectColor
	 *            资讯标题选择时的颜色
	 * @param usageGmu
	 *            传入的usageGmu
	 * @return
	 */
	private ArrayList<RankHeader> getIndexInfoColumnHeaderList(int normalColor,
			int selectColor, JSONArray usageGmu) {
		ArrayList<RankHeader> headers = new ArrayList<RankHeader>();
		// mStock must be non-null here. Only the listed codes or display codes get rise and fall
		// lists. Any other index gets an empty list whatever usageGmu holds.
		String stockcode = mStock.getStockCode();
		String stockCodeType = QWQuoteBase.getDisplayCode(mStock);
		if ("2a01".equalsIgnoreCase(stockcode)
				|| "1a0001".equalsIgnoreCase(stockcode)
				|| "399006".equalsIgnoreCase(stockcode)
				|| "000001.SS".equals(stockCodeType)
				|| "000002.SS".equals(stockCodeType)
				|| "000003.SS".equals(stockCodeType)) {
			String riselist = getString(ResUtil.getStringId(mContext,
					"hlsdg_qii_quote_index_lead_rise_stocks"));
			String falllist = getString(ResUtil.getStringId(mContext,
					"hlsdg_qii_quote_index_lead_fall_stocks"));
			if (usageGmu == null) {
				headers.add(new RankHeader(riselist, "6",
						normalColor,selectColor));
				headers.add(new RankHeader(falllist, "7",
						normalColor, selectColor));
			} else {
				try {
					if (usageGmu.length() > 0) {
						for (int i = 0; i < usageGmu.length(); i++) {
							String info = usageGmu.getString(i);
							if (info.equalsIgnoreCase("riselist")) {
								headers.add(new RankHeader(riselist,
										"6",normalColor,
										selectColor));
							} else if (info.equalsIgnoreCase("falllist")) {
								headers.add(new RankHeader(falllist,
										"7",
										normalColor, selectColor));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return headers;
	}

	/** 从传入参数获取stockCode */
	private void getStockFromGmuInputParam(JSONObject gmuInputParam) {
		mStock = new Stock();
		mStock.setStockCode("600570");
		mStock.setStockName("示例科技");
		mStock.setCodeType("XSHG.ESA.M");
		if (gmuInputParam == null) {
			return;
		}

		// The default stock above survives only when no parameters are given. With parameters, the
		// stock starts blank, so any missing key stays unset.
		mStock = new Stock();
		try {
			if (gmuInputParam.has("stockCode")) {
				mStock.setStockCode(gmuInputParam.getString("stockCode"));
			}

			if (gmuInputParam.has("stockName")) {
				mStock.setStockName(gmuInputParam.getString("stockName"));
			}

			if (gmuInputParam.has("stocktype")) {
				mStock.setCodeType(gmuInputParam.getString("stocktype"));
			}

			// "special_market" overwrites the code type from "stocktype" when both are present.
			if (gmuInputParam.has("special_market")) {
				mStock.setCodeType(gmuInputParam.getString("special_market"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取股票资讯头栏目
	 * 
	 * @param usageGmu
	 * @return
	 */
	private ArrayList<RankHeader> getStockInfoColumnHeaderList(JSONArray usageGmu) {
		// Tab colors stay at Integer.MIN_VALUE when there is no GMU config.
		int normalColor = Integer.MIN_VALUE;
		int selectColor = Integer.MIN_VALUE;
		if (mGmuConfig != null) {
			normalColor = mGmuConfig.getStyleColor("tabViewTextColor");
			selectColor = mGmuConfig.getStyleColor("tabViewSelectedTextColoe");
		}
		
		ArrayList<RankHeader> headers = null;
		// The checks run in this order, and a stock matching more than one category takes the
		// first match. Every path returns a non-null list.
		if (QWQuoteBase.isIndex(mStock)) {
			headers = getIndexInfoColumnHeaderList(normalColor, selectColor, usageGmu);
		} else if (QWQuoteBase.isUsStock(mStock)) {
			headers = getUsStockInfoColumnHeaderList(normalColor, selectColor, usageGmu);
		} else if (QWQuoteBase.isHKStock(mStock)) {
			headers = getHkStockInfoColumnHeaderList(normalColor, selectColor, usageGmu);
		} else if (QWQuoteBase.isFuture(mStock)) {
			headers = getFuturesStockInfoColumnHeaderList(normalColor,selectColor, usageGmu);
		} else if (QWQuoteBase.isBond(mStock)) {
			headers = getBondStockInfoColumnHeaderList(normalColor, selectColor, usageGmu);
		} else if (QWQuoteBase.isFund(mStock)) {
			headers = getFundStockInfoColumnHeaderList(normalColor, selectColor, usageGmu);
		} else {
			headers = new ArrayList<RankHeader>();
			// Without config, six headers are added in a fixed order: news, fund, notice, report,
			// company info, finance. With config, headers follow the array order and unknown
			// entries are skipped.
			if (usageGmu == null) {
				String fNews = getString(ResUtil.getStringId(mContext,"hlsdg_my_stock_navigate_bar_news"));
				String fNotice = getString(ResUtil.getStringId(mContext,"hlsdg_my_stock_navigate_bar_notice"));
				String fStudyReport = getString(ResUtil.getStringId(mContext,"hlsdg_my_stock_navigate_bar_study_report"));
				String companyInfo = getString(ResUtil.getStringId(mContext,"hlsdg_qii_quote_hk_company_info"));
				String finals = getString(ResUtil.getStringId(mContext,"hlsdg_stock_info_finals"));
				String fundInfo = getString(ResUtil.getStringId(mContext,"hlsdg_stock_info_fund"));
				headers.add(new RankHeader(fNews, "1", normalColor, selectColor));
				headers.add(new RankHeader(fundInfo, "19", normalColor, selectColor));
				headers.add(new RankHeader(fNotice, "2", normalColor, selectColor));
				headers.add(new RankHeader(fStudyReport, "3", normalColor, selectColor));
				headers.add(new RankHeader(companyInfo, "4", normalColor, selectColor));
				headers.add(new RankHeader(finals, "5", normalColor,selectColor));
			} else {
				try {
					if (usageGmu.length() > 0) {
						for (int i = 0; i < usageGmu.length(); i++) {
							String info = usageGmu.getString(i);
							if (info.equalsIgnoreCase("finance")) {
								String finals = getString(ResUtil.getStringId(mContext, "hlsdg_stock_info_finals"));
								headers.add(new RankHeader(finals, "5", normalColor, selectColor));
							} else if (info.equalsIgnoreCase("companyinfo")) {
								String companyInfo = getString(ResUtil.getStringId(mContext,"hlsdg_qii_quote_hk_company_info"));
								headers.add(new RankHeader(companyInfo,"4", normalColor, selectColor));
							} else if (info.equalsIgnoreCase("faisf10")) {
								String fRoot = getString(ResUtil.getStringId(mContext,"hlsdg_activity_title_f10"));
								headers.add(new RankHeader(fRoot, "20", normalColor, selectColor));
							} else if (info.equalsIgnoreCase("fundflow")) {
								String fundInfo = getString(ResUtil.getStringId(mContext,"hlsdg_stock_info_fund"));
								headers.add(new RankHeader(fundInfo, "19", normalColor, selectColor));
							} else if (info.equalsIgnoreCase("report")) {
								String fStudyReport = getString(ResUtil.getStringId(mContext,"hlsdg_my_stock_navigate_bar_study_report"));
								headers.add(new RankHeader(fStudyReport, "3", normalColor, selectColor));
							} else if (info.equalsIgnoreCase("notice")) {
								String fNotice = getString(ResUtil.getStringId(mContext,"hlsdg_my_stock_navigate_bar_notice"));
								headers.add(new RankHeader(fNotice, "2", normalColor, selectColor));
							} else if (info.equalsIgnoreCase("news")) {
								String fNews = getString(ResUtil.getStringId(mContext,"hlsdg_my_stock_navigate_bar_news"));
								headers.add(new RankHeader(fNews, "1", normalColor, selectColor));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return headers;
	}

	private String getTime(Realtime real) {
		return createRealtimeTimestampString(real, false);
	}

	private ArrayList<RankHeader> getUsStockInfoColumnHeaderList(int normalColor, int selectColor,JSONArray usageGmu) {
		ArrayList<RankHeader> headers = new ArrayList<RankHeader>();
		if (usageGmu == null) {
			// US headers use fixed literal titles instead of string resources.
			headers.add(new RankHeader("财务", "8",normalColor, selectColor));
			headers.add(new RankHeader("资料", "14", normalColor, selectColor));
		} else {
			try {
				if (usageGmu.length() > 0) {
					for (int i = 0; i < usageGmu.length(); i++) {
						String info = usageGmu.getString(i);
						if (info.equalsIgnoreCase("finance")) {
							headers.add(new RankHeader("财务","8", normalColor, selectColor));
						} else if (info.equalsIgnoreCase("companyinfo")) {
							headers.add(new RankHeader("资料","14", normalColor, selectColor));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return headers;
	}

	/** 隐藏资讯视图 */
	private void hideInfoView() {
		if (mStockFinalWidget != null) {
			mStockFinalWidget.setVisibility(View.GONE);
		}
		if (mInfoListView != null) {
			mInfoListView.setVisibility(View.GONE);
		}
		noDataClew();
		mStockMeansWidget.setVisibility(View.GONE);
	}

	/**
	 * All three widgets must be non-null here.
	 */
	private void hideStockFinalsView() {
		mStockFinalWidget.setVisibility(View.GONE);
		mInfoListView.setVisibility(View.GONE);
		noDataClew();
		mStockMeansWidget.setVisibility(View.GONE);
	}

	/**
	 * All three widgets must be non-null here.
	 */
	private void hideStockMeansView() {
		mStockFinalWidget.setVisibility(View.GONE);
		mInfoListView.setVisibility(View.GONE);
		noDataClew();
		mStockMeansWidget.setVisibility(View.GONE);
	}
}

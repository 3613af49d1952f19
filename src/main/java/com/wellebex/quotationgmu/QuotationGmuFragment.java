/*
 * Builds a tabbed market-quotation page from the GMU config and keeps its data refreshed.
 * onInitPage reads the tab list through QuoteGmuUtils, adds one tab-bar button per tab and shows
 * tab 0. changeTabContent builds each tab's scroll view of accordion widgets the first time it is
 * shown and caches it in mContents. Each widget's data is requested from IDataCenter with mHandler
 * and a key made from tab name, widget name and display class. Pull-to-refresh, QWTimer ticks and
 * onVisible all go through onTimer, which reloads the visible tab, while openGMU is the static
 * entry that places the fragment in a container or a wrapper activity.
 */
package com.wellebex.quotationgmu;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.google.gson.JsonObject;
import com.wellebex.gmubase.InformationStatistics.InformationStatistics;
import com.wellebex.gmubase.InformationStatistics.InformationStatisticsImpl;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.InformationCollection;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView.IXScrollViewListener;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.hybrid.manager.TemplateItem;
import com.wellebex.hybrid.page.BaseFragment;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.item.TabItem;
import com.wellebex.quotationbase.item.TabItem.BlockStocksParam;
import com.wellebex.quotationbase.item.TabItem.DataSource;
import com.wellebex.quotationbase.item.TabItem.Display;
import com.wellebex.quotationbase.item.TabItem.FutrueDisplayParam;
import com.wellebex.quotationbase.item.TabItem.FutrueList;
import com.wellebex.quotationbase.item.TabItem.RanklistParam;
import com.wellebex.quotationbase.item.TabItem.RealtimeParam;
import com.wellebex.quotationbase.item.TabItem.WidgetItem;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotationbase.widget.QiiAccordionWidget;
import com.wellebex.quotationbase.widget.QiiAccordionWidget.ICustomViewConfig;
import com.wellebex.quotewidget.item.BlockItem;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWQuoteBase.SORT;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.utils.QWTimer.ITimerCallback;
import com.wellebex.quotewidget.widget.QiiButtonGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the scroll-refresh listener for every tab's XScrollView, as the custom-view provider for
 * its accordion widgets, and as a QWTimer callback for periodic reloads.
 */
public class QuotationGmuFragment extends GMUBaseFragment implements IXScrollViewListener, ICustomViewConfig, ITimerCallback {

	/**
	 * Static, so it is shared by all instances; openGMU changes it only when the bundle carries
	 * the menu key, and otherwise a later call reuses the value left by an earlier one.
	 */
	private static boolean isMenuFragment = false;

	/**
	 * Keyed by tab name + widget name + display class, the same prefix loadData sends to the data
	 * center with mHandler. Two widgets in one tab with the same name and class would overwrite
	 * each other here.
	 */
	HashMap<String, QiiAccordionWidget> mAccordionWidgetMap;

	/**
	 * Embedded fragment for the "HLSelfStocksView" tab; createCustomView creates it at most once,
	 * and changeTabContent shows or hides it as tabs change.
	 */
	private Fragment mCustomFragmentTabItem;
	private int mCustomFragmentTabItemId;
	IDataCenter mDataCenter;

	OnItemClickListener mOnItemClickListener = new QuotationItemClickListener(this);

	Handler mHandler = new Handler(new QuotationGmuMessageHandler(this));

	LinearLayout mainLayout;

	private QiiButtonGroup mTabBar;
	private View mTabBarBottomLine;
	/**
	 * Indexed by tab position and sized in onInitPage; a slot stays null until that tab is first
	 * shown. Each built view's tag holds its TabItem, which onTimer and changeTabContent read
	 * back.
	 */
	private XScrollView mCurrentTabContent;
	private XScrollView[] mContents;

	private QuoteGmuUtils mQuoteGmuUtils;
	private ArrayList<TabItem> mTabConfigs;

	/**
	 * 创建选项卡控件
	 */
	private XScrollView createTabContent(TabItem tab, Context context) {

		XScrollView scrollView = initScrollView(context);

		// For a tab with scrolling disabled, pull-refresh, load-more and auto-load are turned off
		// and the listener is removed, so onRefresh is never called for it.
		if (!tab.scrollEnable) {
			scrollView.setEnableScroll(true);
			scrollView.setPullRefreshEnable(false);
			scrollView.setPullLoadEnable(false);
			scrollView.setAutoLoadEnable(false);
			scrollView.setIXScrollViewListener(null);
		}

		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The same LayoutParams object is shared by all widgets in the column, giving each a
		// 2-pixel gap below it.
		layoutParam.bottomMargin = 2;
		WidgetItem widgetItem;
		for (int i = 0, size = tab.widgetItems.size(); i < size; i++) {

			widgetItem = tab.widgetItems.get(i);

			QiiAccordionWidget widget = new QiiAccordionWidget(context, mGmuConfig);
			widget.setCustomViewConfig(this);
			// Title type 1 is used when the widget has an action page name to open, and 0 when it
			// does not.
			if (widgetItem.actionPage != null && !TextUtils.isEmpty(widgetItem.actionPage.actionName)) {
				widget.EXPANTITLETYPE = 1;
			} else {
				widget.EXPANTITLETYPE = 0;

			}
			contentView.addView(widget, layoutParam);

			widget.setConfig(widgetItem);

			// Example: tab "A", widget "B", class "C" gives key "ABC". loadData rebuilds the same
			// key, so any change to this format must be made in both places.
			String widgetKey = tab.name + widgetItem.name + widgetItem.display.className;
			if (widgetItem.display.className.equals("HLIndexCollapse")) {
				if (widgetItem.display.param != null) {
					widget.setIndexBtnDisplayTxt(widgetItem.display.param.buttonTitle);
				}
			}
			mAccordionWidgetMap.put(widgetKey, widget);

			// Only the first widget of the tab requests title focus.
			if (i == 0) {
				widget.requestTitleFocus();
			}

			loadData(widget, tab, widgetItem);

			widget.setOnItemClickListener(mOnItemClickListener);

			widget.setOnOpenMoreClickListener(new QuotationRankClickListener(this));

			widget.setIOnBtnClickListener(new HkShanghaiBtnClickListener(this));
		}
		contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// Integer.MIN_VALUE from getStyleColor means the style has no color, so the transparent
		// default is kept.
		int bgColor = this.getResources().getColor(android.R.color.transparent);
		if (mGmuConfig != null) {
			int backColor = mGmuConfig.getStyleColor("backgroundColor");
			if (backColor != Integer.MIN_VALUE) {
				bgColor = backColor;
			}
		}

		scrollView.setBackgroundColor(bgColor);
		scrollView.setView(contentView);
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		return scrollView;
	}

	public static String getGMUName() {
		return "globalquote";
	}

	/**
	 * A new formatter is created on each call, and the pattern is month-day hour:minute:second;
	 * the result is shown as the last refresh time.
	 */
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
		return format.format(new Date());
	}

	/**
	 * Dispatches on dataSource.action. An empty action means the data is static or comes from the
	 * display config, a rank-list action asks for a ranked list, a realtime action asks for quotes
	 * of fixed stocks, and a block action asks for a block's ranking. Requests go out with
	 * mHandler and the widget key. Any other action is ignored.
	 */
	private void loadData(QiiAccordionWidget widget, TabItem pageItem, WidgetItem widgetItem) {
		DataSource dataSource = widgetItem.dataSource;
		String className = widgetItem.display.className;
		String displayType = widgetItem.display.displayType;
		String widgetKey = pageItem.name + widgetItem.name + className;
		String action = null;
		if (dataSource != null) {
			action = dataSource.action;
		}
		if (TextUtils.isEmpty(action)) {
			// Custom index tiles are loaded as realtime quotes for the stocks listed in the
			// display param.
			if ("custom".equals(displayType) && "HLIndexCollapse".equals(className)) {
				Stock[] stocks = widgetItem.display.param.stocks;
				if (stocks != null) {
					mDataCenter.loadListRealtime(stocks, mHandler, widgetKey);
				}
			} else if ("custom".equals(displayType) && "HLFutrueCollapse".equals(className)) {
				// Future tiles are built locally from config, not fetched. onTimer passes a null
				// widget, so these tiles are filled only when the tab is created.
				if (widget != null) {
					widget.setDisplayType("futuretiles");
					ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					Display display = widgetItem.display;
					if (display != null) {
						FutrueDisplayParam futrueParam = display.futureParam;
						if (futrueParam != null) {
							ArrayList<FutrueList> futureList = futrueParam.list;
							if (futureList != null) {
								for (int i = 0, size = futureList.size(); i < size; i++) {
									FutrueList futrureItem = futureList.get(i);
									HashMap<String, Object> itemHash = new HashMap<String, Object>();
									itemHash.put("title", futrureItem.title);
									if (futrureItem.markets != null) {
										itemHash.put("markets", futrureItem.markets);
									}

									// Optional entries such as market and sortId are added only
									// when present and non-empty, so consumers must treat missing
									// keys as absent.
									if (futrureItem.market != null && !futrureItem.market.equals("")) {
										itemHash.put("market", futrureItem.market);
									}
									itemHash.put("relatedIndex", futrureItem.relatedIndex);

									if (futrureItem.fields != null) {
										itemHash.put("fields", futrureItem.fields);
									}
									if (futrureItem.sortId != null && !futrureItem.sortId.equals("")) {
										itemHash.put("sortId", futrureItem.sortId);
									}

									if (futrureItem.block != null) {
										itemHash.put("block", futrureItem.block);
									}

									if (futrureItem.orderType != null) {
										itemHash.put("orderType", futrureItem.orderType);
									}
									if (futrureItem.specialMarker != null) {
										itemHash.put("specialMarker", futrureItem.specialMarker);
									}
									list.add(itemHash);
								}
							}
						}
					}
					// The widget named "基金" gets false and every other widget gets true.
					if (widgetItem.name.equals("基金")) {
						widget.setFutureData(false, list);
					} else {
						widget.setFutureData(true, list);
					}
				}

			}
		} else if ("getRankList".equalsIgnoreCase(action)) {
			RanklistParam param = dataSource.ranklistParam;
			if (param != null) {
				String[] markets = param.markets;
				String orderType = param.orderType;
				// "asc" maps to 0 and "desc" to 1; a missing or unknown value falls back to 0.
				int orderTypeInt = 0;
				if (!TextUtils.isEmpty(orderType)) {
					if (orderType.equalsIgnoreCase("asc")) {
						orderTypeInt = 0;
					} else if (orderType.equalsIgnoreCase("desc")) {
						orderTypeInt = 1;
					}
				}

				String sortField = param.sortId;
				String count = param.count;
				int countInt = 0;
				if (!TextUtils.isEmpty(count)) {
					// An empty count gives 0. Non-numeric text throws NumberFormatException, which
					// this method does not catch.
					countInt = Integer.parseInt(count);
				}

				QWQuoteBase.SORT sort = QWQuoteBase.getSortType(sortField);
				// The sort field is appended to the key, so the same widget sorted two ways yields
				// two keys. Example: "ABC" with sortId "X" becomes "ABC#X", and it no longer
				// matches the key in mAccordionWidgetMap as is.
				widgetKey = widgetKey + "#" + sortField;
				mDataCenter.loadRankingStocksData(markets, 0, countInt, sort, orderTypeInt, mHandler, widgetKey);
			}
		} else if ("getRealtime".equalsIgnoreCase(action)) {
			RealtimeParam realtimeParam = dataSource.realtimeParam;
			if (realtimeParam != null) {
				Stock[] stocks = realtimeParam.stocks;
				if (stocks != null) {
					mDataCenter.loadListRealtime(stocks, mHandler, widgetKey);
				}
			}
		} else if ("getBlockStocks".equalsIgnoreCase(action)) {
			BlockStocksParam param = dataSource.blockStocksParam;
			if (param != null) {
				// Block rankings always sort by price-change percent with order type 1, the same
				// code that "desc" maps to above.
				mDataCenter.loadBlockRankingStocksData(param.block, 0, param.count, SORT.PRICE_CHANGE_PERCENT, 1, mHandler, widgetKey);
			}
		}

	}

	/**
	 * Ends the refresh and load-more animations on the visible tab and stamps the current time.
	 * mCurrentTabContent must already be set by changeTabContent.
	 */
	final void onLoad() {
		mCurrentTabContent.stopRefresh();
		mCurrentTabContent.stopLoadMore();
		mCurrentTabContent.setRefreshTime(getTime());
	}

	/**
	 * Returns false only for a null jsonObject and true otherwise. The fragment is cached in
	 * GmuManager by "pageid", so a repeated open reuses the same instance and its arguments are
	 * set only on first creation. With a nonzero containerId it is shown in place: in menu mode it
	 * is added once and the current page is hidden, and otherwise it replaces the container's
	 * content. With containerId 0 it is hosted by FragmentWrapperActivity instead. bundleParams is
	 * written to on first creation and in the no-container path, so it must be non-null there.
	 */
	public static boolean openGMU(Context context, JSONObject jsonObject, Bundle bundleParams) {
		boolean ret = false;
		if (jsonObject == null) {
			return ret;
		}

		if (bundleParams != null && bundleParams.containsKey("bundle_key_menu_fragment")) {
			isMenuFragment = bundleParams.getBoolean("bundle_key_menu_fragment");
		}
		// The context must be an Activity, because its fragment manager performs the transaction.
		FragmentTransaction fts = ((Activity) context).getFragmentManager().beginTransaction();
		String pageId = jsonObject.optString("pageid");
		int containerId = jsonObject.optInt("containerId");
		QuotationGmuFragment frag = (QuotationGmuFragment) GmuManager.getInstance().getPageObjectFromGmuHasMap(pageId);
		if (frag == null) {
			frag = new QuotationGmuFragment();
			if (frag == null) {
				return false;
			}
			GmuManager.getInstance().savePageObjectToGmuHashMap(pageId, frag);
			frag.setPageId(pageId);

			bundleParams.putSerializable("bundle_key_gmu_input_params", jsonObject.toString());
			frag.setArguments(bundleParams);
			
			if (isMenuFragment && containerId != 0) {
				fts.add(containerId, frag);
			}
		}

		if (containerId != 0) {
			if (isMenuFragment) {
				if (PageManager.getInstance().getCurrentPage() instanceof Fragment) {
					fts.hide((Fragment) PageManager.getInstance().getCurrentPage());
				}
				fts.show(frag);
			} else {
				fts.replace(containerId, frag);
				fts.attach(frag);
			}

			fts.commit();
		} else {
			// Without a container the page is hosted by FragmentWrapperActivity.
			Intent intent = new Intent();
			intent.setClass(context.getApplicationContext(), FragmentWrapperActivity.class);
			bundleParams.putString("bundle_key_fragment_class", QuotationGmuFragment.class.getName());
			intent.putExtras(bundleParams);
			context.startActivity(intent);
		}
		ret = true;

		return ret;
	}

	/**
	 * Copies markets into a JSONArray and opens the stock ranking GMU with sort, order, title and
	 * marker. markets must be non-null, and a JSONException is only logged.
	 */
	final void openHuGuTongGangGuTong(String title, String sortId, String orderType, String[] fields, String[] markets, String specialMarker) {
		int marketLength = markets.length;
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < marketLength; i++) {
			jsonArray.put(markets[i]);
		}
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("markets", jsonArray);
			jsonObj.put("sortId", sortId);
			jsonObj.put("orderType", orderType);
			jsonObj.put("specialMarker", specialMarker);
			jsonObj.put("title", title);

			GmuManager.getInstance().openGmu(getActivity(), "gmu://stock_rank", jsonObj, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void openUSBlockList(String title, String sortId, String orderType, String[] fields, BlockItem block) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("title", title);
			// sortId is upper-cased, so it must be non-null.
			jsonObj.put("sortId", sortId.toUpperCase());
			jsonObj.put("orderType", orderType);
			if (fields != null) {
				// Joins the fields into JSON text and parses it. Example: {"1","2"} becomes
				// "[1,2]", and an empty array stays "[]". Unquoted elements must be valid JSON
				// values, or the parse throws and is logged.
				String fieldsStr = "[]";
				int length = fields.length;
				for (int i = 0; i < length; i++) {
					if (i == 0)
						fieldsStr = "[";
					fieldsStr = fieldsStr + fields[i];
					if (i != length - 1)
						fieldsStr = fieldsStr + ",";
					if (i == length - 1)
						fieldsStr = fieldsStr + "]";
				}
				jsonObj.put("fields", new JSONArray(fieldsStr));
			}

			if (block != null) {
				JSONObject blockJSON = new JSONObject();
				blockJSON.put("stockCode", block.getStockCode());
				blockJSON.put("codeType", block.getCodeType());
				jsonObj.put("block", blockJSON);

				// The page is opened only when a block is given. With a null block the JSON is
				// built but nothing is opened.
				GmuManager.getInstance().openGmu(getActivity(), "stock_rank", "usrank", jsonObj, null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switches the visible tab to idx. The old tab is hidden, the embedded self-stocks fragment is
	 * shown or hidden to match the new tab, and the statistics page for the old tab is closed. The
	 * new tab's page open and tracking event are then recorded, and its view is built or reused.
	 * idx must be a valid index into mTabConfigs; the range check near the end guards only
	 * mContents.
	 */
	public void changeTabContent(LinearLayout mainLayout, int idx) {
		if (mCurrentTabContent != null) {
			mCurrentTabContent.setVisibility(View.GONE);
			TabItem tab = mTabConfigs.get(idx);
			if (tab != null) {
				// android.app.Fragment offers child fragment managers from API 17, so older
				// versions fall back to the activity's manager.
				FragmentManager fragmentManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? getChildFragmentManager() : getFragmentManager();
				if (fragmentManager != null) {
					FragmentTransaction ft = fragmentManager.beginTransaction();
					// A tab is treated as the self-stocks tab when its first widget uses
					// "HLSelfStocksView", so that tab must have at least one widget.
					if (tab.widgetItems.get(0).display.className.equalsIgnoreCase("HLSelfStocksView")) {
						if (mCustomFragmentTabItem != null) {
							if (!mCustomFragmentTabItem.isVisible()) {
								ft.show(mCustomFragmentTabItem);
								ft.commit();
							}
						}
					} else {
						if (mCustomFragmentTabItem != null) {
							if (mCustomFragmentTabItem.isVisible()) {
								ft.hide(mCustomFragmentTabItem);
								ft.commit();
							}
						}
					}
				}
			}
			// The tag set when the view was built tells which tab is closing for the statistics
			// collector.
			Object pageItemObj = mCurrentTabContent.getTag();
			if (pageItemObj != null && pageItemObj instanceof TabItem) {
				TabItem preTab = (TabItem) pageItemObj;
				InformationCollection instance = InformationCollection.getInstance();
				if (instance != null) {
					instance.closePage(preTab.name, null);
				}
			}
		}

		if (mTabConfigs == null || mTabConfigs.size() == 0) {
			mTabConfigs = mQuoteGmuUtils.getQuoteSubViewsSettings(mGmuConfig);
		}

		TabItem tab = mTabConfigs.get(idx);

		try {
			InformationStatistics instance = InformationStatisticsImpl.getInstance();
			if (instance != null) { // 上传的自定义事件
				JSONObject valueObj = new JSONObject();
				String eventName = null;
				// A custom tracking event is sent only for tabs whose names contain one of the
				// five listed keywords; other tabs send none. Any failure is logged and does not
				// stop the tab switch.
				String str_possible = mTabConfigs.get(idx).name;
				if (str_possible.contains("自选") || str_possible.contains("沪深") || str_possible.contains("港股") || str_possible.contains("美股")
						|| str_possible.contains("期货")) {
					eventName = "进入" + str_possible + "页面";

					valueObj.put("分类", "页面事件");
					valueObj.put("名称", eventName);
					InformationStatisticsImpl.getInstance().track(getActivity(), eventName, valueObj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		InformationCollection instance = InformationCollection.getInstance();
		if (instance != null) {
			instance.openPage(mTabConfigs.get(idx).name, null);
		}

		// A view is created only on the first visit to a tab. Later visits make the cached view
		// visible again, so its widgets are not rebuilt.
		if (idx >= 0 && idx < mContents.length) {
			if (mContents[idx] == null) {
				mCurrentTabContent = createTabContent(tab, mainLayout.getContext());
				mContents[idx] = mCurrentTabContent;
				mainLayout.addView(mCurrentTabContent);
				mCurrentTabContent.setTag(tab);
			} else {
				mCurrentTabContent = mContents[idx];
				mContents[idx].setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onBackButtonClicked(View view) {
		// Back presses go to the embedded self-stocks fragment while it is visible; that fragment
		// must be a BaseFragment for the cast.
		if (mCustomFragmentTabItem != null && mCustomFragmentTabItem.isVisible()) {
			((BaseFragment) mCustomFragmentTabItem).onBackButtonClicked(view);
		} else {
			super.onBackButtonClicked(view);
		}
	}

	@Override
	public Boolean computeScrollVerticalDistance() {
		return true;
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated root must be a LinearLayout. onInitPage looks up the tab bar inside it, so
		// this must run first.
		mainLayout = (LinearLayout) (View.inflate(inflater.getContext(), ResUtil.getLayout(this.getActivity(), "hlqg_home_quote_fragment"), null));
		return mainLayout;
	}

	@Override
	public View createCustomView(WidgetItem widgetItem) {
		Context context = getActivity();
		LinearLayout customView = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		customView.setOrientation(LinearLayout.HORIZONTAL);
		customView.setLayoutParams(params);
		customView.setGravity(Gravity.CENTER);
		mCustomFragmentTabItemId = ResUtil.generateId();
		customView.setId(mCustomFragmentTabItemId);
		if (widgetItem.display.className.equalsIgnoreCase("HLSelfStocksView")) {
			TemplateItem item = HybridApplication.getInstance().getTemplateParser().getTemplate("mystock");

			if (item != null) {
				Class<?> clazz = item.getClazz();
				if (clazz != null && Fragment.class.isAssignableFrom(clazz)) {
					GmuConfig config = GmuManager.getInstance().parseGmuConfig("mystock", "", null);
					Bundle bundle = new Bundle();
					bundle.putParcelable("bundle_key_gmu_config", config);
					bundle.putBoolean("bundle_key_is_page", false);

					FragmentManager fm = null;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						fm = this.getChildFragmentManager();
					} else {
						fm = this.getFragmentManager();
					}
					FragmentTransaction fragmentTransaction = fm.beginTransaction();

					try {
						if (mCustomFragmentTabItem == null) {
							// The fragment is instantiated only once; later calls reuse it, set
							// its arguments again and move it into the new container.
							mCustomFragmentTabItem = Fragment.class.cast(clazz.newInstance());
						}

					} catch (Exception e) {
						e.printStackTrace();
						return customView;
					}

					if (mCustomFragmentTabItem != null) {
						mCustomFragmentTabItem.setArguments(bundle);
						fragmentTransaction.replace(mCustomFragmentTabItemId, mCustomFragmentTabItem);
						fragmentTransaction.commit();
					}
				}
			}
		}

		return customView;
	}

	/**
	 * Every tab view starts with pull-to-refresh on, load-more off, this fragment as its listener
	 * and the current time shown.
	 */
	XScrollView initScrollView(Context context) {
		XScrollView scrollView = (XScrollView) View.inflate(context, ResUtil.getLayout(this.getActivity(), "hlqg_qii_neeq_refresh_scroll_view"), null);
		scrollView.setPullRefreshEnable(true);
		scrollView.setPullLoadEnable(false);
		scrollView.setAutoLoadEnable(false);
		scrollView.setIXScrollViewListener(this);
		scrollView.setRefreshTime(getTime());
		return scrollView;
	}

	@Override
	public void onInVisible() {
		super.onInVisible();
		QWTimer.getInstance().remove(this);
	}

	@Override
	protected void onInitPage() {
		Context context = getActivity();
		mAccordionWidgetMap = new HashMap<String, QiiAccordionWidget>();

		mQuoteGmuUtils = new QuoteGmuUtils(context);

		mDataCenter = DataCenterFactory.getDataCenter(context);

		// 生成固定的Tab
		mTabBar = (QiiButtonGroup) mainLayout.findViewById(ResUtil.getID(context, "qii_quote_bar"));
		mTabBar.setButtonBackgroundResId(ResUtil.getDrawableId(context, "hlqg_selector_top_tabbar_btn_background"));
		mTabBarBottomLine = mainLayout.findViewById(ResUtil.getID(context, "qii_quote_bar_bottomLine"));

		if (mGmuConfig != null) {
			// 设置主面板的背景颜色
			int descriptionTextColor = mGmuConfig.getStyleColor("descriptionTextColor");
			if (descriptionTextColor != Integer.MIN_VALUE) {
				mainLayout.setBackgroundColor(descriptionTextColor);
				mTabBarBottomLine.setBackgroundColor(descriptionTextColor);
			}

			mTabConfigs = mQuoteGmuUtils.getQuoteSubViewsSettings(mGmuConfig);

			// One slot per tab; slots are filled lazily by changeTabContent.
			mContents = new XScrollView[mTabConfigs.size()];
			// A single tab hides the tab bar.
			if (mTabConfigs.size() == 1) {
				mTabBar.setVisibility(View.GONE);
			} else {
				int selectedTextColor = this.getResources().getColor(ResUtil.getColorId(context, "hlqg_white_c"));
				int unifierColor = this.getResources().getColor(ResUtil.getColorId(context, "hlqg_app_navi_bar_font_color"));

				JSONObject styleObj = mGmuConfig.getStyle();
				if (styleObj != null) {
					// When the config has a style object, its tab text colors replace the resource
					// defaults.
					selectedTextColor = GmuConfig.getGmuStyleColorValue(styleObj, "tabViewSelectedTextColoe");
					unifierColor = GmuConfig.getGmuStyleColorValue(styleObj, "tabViewTextColor");
					mTabBar.setGmuStyle(styleObj);
				}
				int i = 0;
				for (TabItem tab : mTabConfigs) {
					// Button index i equals the tab's position in mTabConfigs, which is the idx
					// changeTabContent receives.
					mTabBar.addButton(tab.name, i, ResUtil.getStyleId(this.getActivity(), "hlqg_qii_home_bar_nomal_value"), selectedTextColor, unifierColor);
					i++;
				}
			}

			changeTabContent(mainLayout, 0);

			mTabBar.setOnButtonClick(new TabClickListener(this));

		}

	}

	@Override
	public void onLeft1ButtonClicked(View view) {
		if (mCustomFragmentTabItem != null && mCustomFragmentTabItem.isVisible()) {
			((BaseFragment) mCustomFragmentTabItem).onLeft1ButtonClicked(view);
		} else {
			super.onLeft1ButtonClicked(view);
		}
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {
		onTimer();
	}

	@Override
	public void onTimer() {
		if (mCurrentTabContent != null) {
			TabItem tab = (TabItem) mCurrentTabContent.getTag();
			for (WidgetItem widgetItem : tab.widgetItems) {
				loadData(null, tab, widgetItem);
			}
		}
	}

	@Override
	public void onVisible() {
		super.onVisible();
		// Resets the app-wide "isFromFund" flag to "false" whenever this page becomes visible.
		AppConfig.setConfig("isFromFund", "false");
		// Loads once immediately, then registers for periodic ticks, which onInVisible removes.
		onTimer();
		QWTimer.getInstance().register(QuotationGmuFragment.this);
		if (mCustomFragmentTabItem != null && mCustomFragmentTabItem.isVisible()) {
			((BaseFragment) mCustomFragmentTabItem).onVisible();
		}
	}

	/**
	 * Opens the futures-rank GMU with the values passed as extras in a bundle and no JSON. A null
	 * relatedIndex is sent as an empty string, order type is fixed at "1", and "isFromFund" is
	 * "true". showSpecialTags comes from the config and defaults to true when the config lacks it.
	 * mGmuConfig must be non-null.
	 */
	protected void openFundListPage(String[] markets, String title, String sort, String[] fields, JsonObject relatedIndex) {
		Intent intent = new Intent();
		intent.putExtra("title", title);
		if (relatedIndex == null) {
			intent.putExtra("relatedIndex", "");
		} else {
			intent.putExtra("relatedIndex", relatedIndex.toString());
		}
		if (sort != null && sort.length() != 0) {
			intent.putExtra("key_qii_sorting_field", sort);
		}

		if (fields != null && fields.length != 0) {
			intent.putExtra("key_qii_fields", fields);
		}
		intent.putExtra("qii_sorting_order_type", "1");
		intent.putExtra("isFromFund", "true");
		JSONObject configObj = mGmuConfig.getConfig();
		if (configObj != null && configObj.has("showSpecialTags")) {
			try {
				intent.putExtra("showSpecialTags", configObj.getBoolean("showSpecialTags"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			intent.putExtra("showSpecialTags", true);
		}
		if (markets != null && markets.length != 0) {
			intent.putExtra("qii_sorting_market_type", markets);
		}

		GmuManager.getInstance().openGmu(getActivity(), "gmu://futurerank", null, intent.getExtras());
	}

	/**
	 * Opens the same futures-rank GMU with a fixed sort field "16", order type "1" and an optional
	 * single market. The showSpecialTags logic matches openFundListPage.
	 */
	protected void openFutureListPage(String title, String market, JsonObject relatedIndex) {
		Intent intent = new Intent();
		intent.putExtra("title", title);
		if (relatedIndex == null) {
			intent.putExtra("relatedIndex", "");
		} else {
			intent.putExtra("relatedIndex", relatedIndex.toString());
		}
		intent.putExtra("key_qii_sorting_field", "16");
		intent.putExtra("qii_sorting_order_type", "1");
		JSONObject configObj = mGmuConfig.getConfig();
		if (configObj != null && configObj.has("showSpecialTags")) {
			try {
				intent.putExtra("showSpecialTags", configObj.getBoolean("showSpecialTags"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			intent.putExtra("showSpecialTags", true);
		}

		if (!TextUtils.isEmpty(market)) {
			intent.putExtra("qii_sorting_market_type", new String[] { market });
		}

		GmuManager.getInstance().openGmu(getActivity(), "gmu://futurerank", null, intent.getExtras());
	}

	/**
	 * Opens the stock ranking GMU with a fixed market list, sorted by price-change percent in
	 * descending order.
	 */
	protected void openHSSortRank() {
		JSONObject hsObj = new JSONObject();
		try {
			hsObj.put("qii_sorting_market_type", "XSHG.esa,XSHE.es.smse,XSHE.esa,XSHE.es.gem");
			hsObj.put("sortId", "COL_PRICE_CHANGE_PERCENT");
			hsObj.put("orderType", "desc");
			hsObj.put("title", "分类排名");
			GmuManager.getInstance().openGmu(getActivity(), "gmu://stock_rank#hsrank", hsObj, null);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void openHkShanghaiTong() {
		JSONObject hkObj = new JSONObject();
		try {
			hkObj.put("title", "沪港通专题");
			// The pageid is built from the class name and the title, so every call uses the same
			// id. The page opens even if filling the JSON failed.
			hkObj.put("pageid", QuotationGmuFragment.this.getClass().getName() + "沪港通专题");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GmuManager.getInstance().openGmu(getActivity(), "gmu://hugangtong", hkObj, null);
	}

	@Override
	public void setCustomeView(View view, WidgetItem dataItem) {

	}

	@Override
	public void setTimerInterval() {
		try {
			QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

}

package com.wellebex.stockdetailgmu.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.network.HttpManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.pullrefresh.XScrollView;
import com.wellebex.quotationbase.QuoteGmuUtils;
import com.wellebex.quotationbase.datacenter.ConnectionManager;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.RuntimeConfig;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.Qii5DayTrendWidget;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiStockInfoFinalsWidget;
import com.wellebex.quotewidget.widget.QiiStockInfoMeansWidget;
import com.wellebex.quotewidget.widget.QiiTrendWidget;
import com.wellebex.quotewidget.widget.Qw5DayTrendViewTouchable;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiiQuoteStockActivity extends QiiStockBaseActivity implements
		XScrollView.IXScrollViewListener, 
		QWTimer.ITimerCallback,
		Qw5DayTrendViewTouchable.ISwitchtoLandscape,QwKlineView.IKlineEvent,QwKlineView.ISwitchtoLandscape,
		QwTrendViewTouchable.ISwitchtoLandscape
 {
	/**
	 * This field is static, so its value is shared by every instance and is forwarded to the
	 * landscape page.
	 */
	public static boolean mContinueUse=false;
	protected Context mContext;
	protected QwKlineView mKlineView;
	protected QiiTrendWidget mTrendView;
	protected Qw5DayTrendViewTouchable mQw5DayTrendView;
	protected Qii5DayTrendWidget m5DayTrendView;
	protected QwTrendViewTouchable mQwTrendView;

	protected QiiFundNetWorthWidget mFundNetWorthView;

	protected QiiStockInfoMeansWidget mStockMeansWidget;
	protected QiiStockInfoFinalsWidget mStockFinalWidget;
	protected ListView mInfoListView;
	
	protected TextView mCommonLoadingMoreTV;
	protected View mCommonLoadingMoreUpLine;

	protected FrameLayout mChartContainer;
	protected TrendViewModel mTrendViewModel;

	protected Stock mStock;
	protected int mPeroid;
	protected int mChartId;
	protected Boolean isF10Info = false;
	protected WebView mCustomStockInfoView;
	
	protected JSONArray mGmuQuoteStockInfoViewJsonArray = null;
	protected JSONObject mGmuQuoteStockInfoViewJsonObject = null;

	protected StockBottomBar mBottomBar = null;
	boolean isOutsideFocusLine=false;
	
	private boolean mUseCustomTitleContent = false;
	private boolean mUseCustomStockInfoContent = false;	
	private boolean mCanShowCustomStockInfoContent = false;	
	private Boolean isUseCustomTabMenuStyle = false;
	private Boolean isUseCustomTabMenuColor = false;
	private String customTabMenuColorValue = "#000000";
	
	private LinearLayout qii_stock_fund_flow_stub_identify = null; 
	private JSONArray mGumQuoteChartArray;
	private JSONArray mGumReportFormArray;
	JSONObject mGmuStyleObj;
	GmuConfig mainGmuConfig;
	private QwTrendViewTouchable.ITrendEvent mTrendEvent = new TrendEventListener(this);
	int mLevelStatus = 0;
	private boolean haveLevel2 = false;
	private View.OnClickListener onCustomActionBottomBarItemClickListener = new GmuOpenClickListener(this);

	final void showTrend() {
		if (mKlineView != null) {
			mKlineView.setVisibility(View.GONE);
		}
		if (mQw5DayTrendView != null) {
			mQw5DayTrendView.setVisibility(View.GONE);
		}
		if (m5DayTrendView != null) {
			m5DayTrendView.setVisibility(View.GONE);
		}

		if (mFundNetWorthView != null) {
			mFundNetWorthView.setVisibility(View.GONE);
		}

		// Index and US stocks use the bare touchable trend view. All other stocks use the trend
		// widget, whose bid/offer list is hidden here.
		if (QWQuoteBase.isIndex(mStock) || QWQuoteBase.isUsStock(mStock)) {
			// Each trend view is built once and kept in the container. Time-zone and focus-line
			// settings are read only at creation, so later changes to isOutsideFocusLine or the
			// config do not reach an existing view. The view model is reapplied on every call.
			if (mQwTrendView == null) {
				mQwTrendView = new QwTrendViewTouchable(this);
				mChartContainer.addView(mQwTrendView);
				if(mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)){
				    try {
                        JSONObject config = mainGmuConfig.getConfig();
                        // "CCT" puts the US intraday axis on Beijing time. Any other value, a
                        // missing key or a non-US stock keeps the market's own time.
                        if(config.has("localTimeZone") && config.getString("localTimeZone").equals("CCT")){
                            mQwTrendView.setIsShowBjTime(true);
                        }else{
                            mQwTrendView.setIsShowBjTime(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
				} else {
					mQwTrendView.setIsShowBjTime(false);
				}
				mQwTrendView.setIsDrawAxisInside(true);
				mQwTrendView.setTrendEvent(mTrendEvent);
				mQwTrendView.setISwitchtoLandscapeImple(this);
				if(isOutsideFocusLine){
					mQwTrendView.setShowFocusLine(false);
				}else{
					mQwTrendView.setShowFocusLine(true);
				}
			}
			mQwTrendView.setVisibility(View.VISIBLE);
			mQwTrendView.setTrendViewModel(mTrendViewModel);
		} else {
			if (mTrendView == null) {
				mTrendView = new QiiTrendWidget(this);
				mTrendView.setIsDrawAxisInside(true);
				mChartContainer.addView(mTrendView);
				mTrendView.setTrendEvent(mTrendEvent);
				mTrendView.getmQwTrendView().setISwitchtoLandscapeImple(this);
				mTrendView.getmQwTrendView().setShowFocusLine(false);
				if(isOutsideFocusLine){
					mTrendView.getmQwTrendView().setShowFocusLine(false);
				}else{
					mTrendView.getmQwTrendView().setShowFocusLine(true);
				}
			}
			mTrendView.setVisibility(View.VISIBLE);
			mTrendView.setTrendViewModel(mTrendViewModel);
			if (mTrendView.getBidOfferList() != null)
				mTrendView.getBidOfferList().setVisibility(View.GONE);
		}

	}

	
	private void stockQuoteChartInit() {
		boolean isFindMatchCode = false;
		if (mGumQuoteChartArray != null) {
			int quoteArrayLength = mGumQuoteChartArray.length();
			JSONArray chartJsonArray;
			JSONObject arrayItemJson;
			try {
				// The first entry whose markets match this stock wins, and later entries are
				// ignored. An entry without "markets" or "chart" throws and ends the scan.
				for (int i = 0; i < quoteArrayLength; i++) {
					arrayItemJson = (JSONObject) mGumQuoteChartArray.get(i);
					JSONArray marketArray = arrayItemJson.getJSONArray("markets");
					if (checkQuoteMarketExist(marketArray)) {
						isFindMatchCode = true;
						chartJsonArray = arrayItemJson.getJSONArray("chart");
						if (chartJsonArray != null) {
							int arrayLength = chartJsonArray.length();
							for (int j = 0; j < arrayLength; j++) {
								showStockQuoteChartValue((String) chartJsonArray.get(j));
							}
						}
						// The extra minute K-line is added only when both extraTitle and
						// extraChart are present.
						if(arrayItemJson.has("extraTitle") && arrayItemJson.has("extraChart")){
							handleMinutesKLine(arrayItemJson.getString("extraTitle"), arrayItemJson.getJSONArray("extraChart"));
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty chart name is passed when no entry matched. If the exception came after a
			// match, this fallback is not used.
			if (!isFindMatchCode) {
				showStockQuoteChartValue("");
			}
		} else {
			showStockQuoteChartValue("");
		}
	}

	

	/**
	 * The bundle carries the current level-2 state, K-line period, chart id, stock and config to
	 * the landscape page under these keys.
	 */
	private void switchToStockLandspace() {
		Bundle param = new Bundle();
        param.putBoolean("level2_config", haveLevel2);
        param.putInt("level2_process_status", mLevelStatus);
        param.putBoolean("level2_continue_use", mContinueUse);
        param.putInt("kline_period_type", mPeroid);
        param.putInt("kline_chart_id", mChartId);
        param.putSerializable("stock_key", mStock);
        param.putParcelable("bundle_key_gmu_config", mGmuConfig);
        GmuManager.getInstance().openGmu(this, "gmu://stockdetaillandscape",null, param);
        
	}

	/**
	 * 更新加入自选按钮的状态
	 */
	private void updateAddMyStockButtonStatus() {
		try {
			// When isHiddenAddStockBtn is true, the button stays hidden and is not refreshed. A
			// JSON error falls through and shows the button.
			if(mGmuConfig.getConfig().has("isHiddenAddStockBtn") && mGmuConfig.getConfig().getBoolean("isHiddenAddStockBtn")){
				getHeader().getRightBtn1().setVisibility(View.GONE);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The text is cleared because the add/delete state is shown only by the background image.
		getHeader().getRightBtn1().setText(null);
		getHeader().getRightBtn1().setVisibility(View.VISIBLE);
		RuntimeConfig pi = ApplicationTool.getInstance().getRuntimeConfig(getApplicationContext());
		// A stock already in the local my-stock list gets the delete icon. A null stock gets the
		// add icon.
		if (mStock != null && pi.existMyStock(mStock)) {
			getHeader().getRightBtn1().setBackgroundResource(ResUtil.getDrawableId(mContext, "hlsdg_qii_quote_detail_delete"));
		} else {
			getHeader().getRightBtn1().setBackgroundResource(ResUtil.getDrawableId(mContext, "hlsdg_qii_quote_detail_add"));
		}
	}
	
	public void LoadFundFlow(Stock stock,Handler handler)
    {
        // A null stock sends no request. The product code in the query is the stock's display
        // code.
        if(null != stock)
        {

            HttpManager.HttpAsyncTask task = new HttpManager.HttpAsyncTask(null, HttpManager.RequestType.FundFlow);
            Object[] args ={ null,null, null,handler, 
                    String.format("%s%s?get_type=byorder&en_prod_code=%s",
                            "https://quote-api.example/",
                            "quote/v1/fundflow",
                            QWQuoteBase.getDisplayCode(stock)), ConnectionManager.AC_AUTHORIZATION};
            task.execute(args);
        }
    } 

	protected void applyCustomGmuConfig() {
		if (mGmuConfig != null) {
			JSONObject gmuConfigJsonObject = mGmuConfig.getConfig();
			if (gmuConfigJsonObject != null) {
				// A JSON error on any key stops reading the keys after it; values already read are
				// kept.
				try {
					if (gmuConfigJsonObject.has("reportForm"))
						mGumReportFormArray = gmuConfigJsonObject
								.getJSONArray("reportForm");
					if (gmuConfigJsonObject.has("quoteChart"))
						mGumQuoteChartArray = gmuConfigJsonObject
								.getJSONArray("quoteChart");
					if (gmuConfigJsonObject.has("stockInfo")) 
						mGmuQuoteStockInfoViewJsonArray = gmuConfigJsonObject
							.getJSONArray("stockInfo");
					// A bottom bar is created whenever bottomMenu exists, even if both sides are
					// empty. It is added to the footer only after all buttons.
					if (gmuConfigJsonObject.has("bottomMenu")) {
						mBottomBar = new StockBottomBar(
								QiiQuoteStockActivity.this);
						if (gmuConfigJsonObject.getJSONObject("bottomMenu")
								.has("left")) {
							JSONArray leftArray = gmuConfigJsonObject
									.getJSONObject("bottomMenu").getJSONArray(
											"left");
							for (int i = 0; i < leftArray.length(); i++) {
								// JSON null entries read back as "null" and are skipped.
								if (leftArray.opt(i) != null
										&& !leftArray.opt(i).toString()
												.equals("null")) {
									TextView buttonItem = createBottomBarItem(leftArray
											.getJSONObject(i));
									if (buttonItem != null)
										mBottomBar.addLeftButton(buttonItem);
								}
							}
						}
						if (gmuConfigJsonObject.getJSONObject("bottomMenu")
								.has("right")) {
							JSONArray rightArrayObject = gmuConfigJsonObject
									.getJSONObject("bottomMenu").getJSONArray(
											"right");
							for (int i = 0; i < rightArrayObject.length(); i++) {
								if (rightArrayObject.opt(i) != null
										&& !rightArrayObject.opt(i).toString()
												.equals("null")) {
									TextView buttonItem = createBottomBarItem(rightArrayObject
											.getJSONObject(i));
									if (buttonItem != null)
										mBottomBar.addRightButton(buttonItem);
								}
							}
						}
						getFooter().addView(mBottomBar);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
				
					try {
						// Only the first stockInfo entry for this stock's market is used. Entries
						// without markets are skipped, and a null entry ends the search.
						if (mGmuQuoteStockInfoViewJsonArray != null) {
							int mGmuQuoteStockInfoViewJsonArrayLength = mGmuQuoteStockInfoViewJsonArray.length();
							for (int i = 0; i < mGmuQuoteStockInfoViewJsonArrayLength; i++) {
								JSONObject data = mGmuQuoteStockInfoViewJsonArray.getJSONObject(i);
								if (data == null) {
									mCanShowCustomStockInfoContent = false;
									break;
								}
								
								JSONArray dataArray = null;
								if (data.has("markets")) 
									dataArray = data.getJSONArray("markets");
								if (null == dataArray || !checkQuoteMarketExist(dataArray)) {
									continue;
								} else {
									mCanShowCustomStockInfoContent = true;
									mGmuQuoteStockInfoViewJsonObject = data;
									break;
								}
							}
							
							if (mGmuQuoteStockInfoViewJsonObject != null) {
								// type "f10" selects the F10 page and "custom" the custom content.
								// A missing type throws, and the catch clears both flags.
								if (mGmuQuoteStockInfoViewJsonObject.get("type").equals("f10")) {
									isF10Info = true;
								} else if (mGmuQuoteStockInfoViewJsonObject.get("type").equals("custom")) {
									mUseCustomStockInfoContent = true;
								}
							} else {
								isF10Info = false;
								mUseCustomStockInfoContent = false;
							}
							
						} 
					} catch (Exception e) {
						isF10Info = false;
						mUseCustomStockInfoContent = false;
						e.printStackTrace();
					}
		}
		
		// mGmuStyleObj is read without a null check, so it must be set before this method runs.
		// The highlight color is taken only with the "underline" tab style.
		if (mGmuStyleObj.has("tabMenuStyle")) {
			try {
				String tabMenuStyleString = mGmuStyleObj.getString("tabMenuStyle");
				if (tabMenuStyleString.equals("underline")) {
					isUseCustomTabMenuStyle = true;
					if (mGmuStyleObj.has("headerHighlightTextColor")) {
						isUseCustomTabMenuColor = true;
						customTabMenuColorValue = mGmuStyleObj.getString("headerHighlightTextColor");
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	protected void changeFinalView() {
		if(mStockFinalWidget != null)
			mStockFinalWidget.setVisibility(View.VISIBLE);
		if(mInfoListView != null)
			mInfoListView.setVisibility(View.GONE);
		if (mCommonLoadingMoreTV != null) {
			mCommonLoadingMoreTV.setVisibility(View.GONE);
		}
		if (mCommonLoadingMoreUpLine != null) {
			mCommonLoadingMoreUpLine.setVisibility(View.GONE);
		}
		if(mStockMeansWidget != null)
			mStockMeansWidget.setVisibility(View.GONE);
		if (qii_stock_fund_flow_stub_identify != null)
			qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
		if (mCustomStockInfoView != null) {
			mCustomStockInfoView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * This shows the fund-flow section and hides the others. initStockFundFlow runs on every call.
	 */
	protected void changeFundFlowView() {
		if (qii_stock_fund_flow_stub_identify != null)
			qii_stock_fund_flow_stub_identify.setVisibility(View.VISIBLE);
		initStockFundFlow();
		
		if (mCommonLoadingMoreTV != null) {
			mCommonLoadingMoreTV.setVisibility(View.GONE);
		}
		if (mCommonLoadingMoreUpLine != null) {
			mCommonLoadingMoreUpLine.setVisibility(View.GONE);
		}
		
		if(mInfoListView != null)
			mInfoListView.setVisibility(View.GONE);
		if(mStockMeansWidget != null)
			mStockMeansWidget.setVisibility(View.GONE);
		if(mStockFinalWidget != null)
			mStockFinalWidget.setVisibility(View.GONE);
		if (mCustomStockInfoView != null) {
			mCustomStockInfoView.setVisibility(View.GONE);
		}
	}

	/**
	 * top must be 0, 1 or 2: white down arrow, white up arrow or black down arrow.
	 */
	public void changeIcon(TextView tv, int top) {
		Drawable drawable = null;
		if (top == 0) {
			drawable = getResources().getDrawable(QWResUtil.getDrawableId(mContext, "hlsdg_trendwhitearrowdown"));
		}
		if (top == 1) {
			drawable = getResources().getDrawable(QWResUtil.getDrawableId(mContext, "hlsdg_trendwhitearrowup"));
		}
		if (top == 2) {
			drawable = getResources().getDrawable(QWResUtil.getDrawableId(mContext, "hlsdg_trendblackarrowdown"));
		}
		drawable.setBounds(0, 0, 2, 2);
		tv.setCompoundDrawablePadding(6);
		tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
	}

	protected void changeInfoView() {
		if(mInfoListView != null){
			clearInfoView();
			mInfoListView.setVisibility(View.VISIBLE);
			// The means and finals widgets are not null-checked here, so they must exist whenever
			// the info list does.
			mStockMeansWidget.setVisibility(View.GONE);
			mStockFinalWidget.setVisibility(View.GONE);
			if (qii_stock_fund_flow_stub_identify != null)
				qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
			if (mCustomStockInfoView != null) {
				mCustomStockInfoView.setVisibility(View.GONE);
			}
		}
	}

	protected void changeMeanView() {
		if(mStockMeansWidget != null)
			mStockMeansWidget.setVisibility(View.VISIBLE);
		if(mInfoListView != null)
			mInfoListView.setVisibility(View.GONE);
		if (mCommonLoadingMoreTV != null) {
			mCommonLoadingMoreTV.setVisibility(View.GONE);
		}
		if (mCommonLoadingMoreUpLine != null) {
			mCommonLoadingMoreUpLine.setVisibility(View.GONE);
		}
		if(mStockFinalWidget != null)
			mStockFinalWidget.setVisibility(View.GONE);	
		if (qii_stock_fund_flow_stub_identify != null)
			qii_stock_fund_flow_stub_identify.setVisibility(View.GONE);
		if (mCustomStockInfoView != null) {
			mCustomStockInfoView.setVisibility(View.GONE);
		}
	}

	/**
	 * 修改二级标题
	 * 
	 * @param realtime
	 */
	protected void changeSecondTitle(Realtime realtime) {
		// When the title content is custom, the realtime timestamp subtitle is not set.
		if(!mUseCustomTitleContent)
			getHeader().setSecondTitle(createRealtimeTimestampString(realtime, true));
	}

	@Override
	public void clickToLandScape() {
		switchToStockLandspace();
	}

	/**
	 * 生成行情时间字符串，display 为 true 时在前面加上交易状态
	 */
	public String createRealtimeTimestampString(Realtime realtime,
			boolean display) {
		StringBuilder sb = new StringBuilder();
		if (realtime != null) {
			// Two timestamp encodings are accepted. A 5 or 6 digit value is already HHmmss. Any
			// larger value is taken as HHmmss followed by three millisecond digits and is divided
			// by 1000. Values of 1000 or less give "00:00:00".
			long timeSinceEpoch = realtime.getTimestamp();
			if(timeSinceEpoch > 1000){
				if(timeSinceEpoch >= 10000 && timeSinceEpoch <= 999999){
					sb.append(timeSinceEpoch);
				}
				else{
					sb.append(timeSinceEpoch/1000);
				}
				// Colons are inserted counting from the right, so a one-digit hour still works.
				// 93015 becomes "9:3015" and then "9:30:15", and 143000500 becomes 143000 and then
				// "14:30:00".
				sb.insert(sb.length() - 4, ":");
				sb.insert(sb.length() - 2, ":");
			}
			else {
				sb.append("00:00:00");
			}
		}else {
			sb.append("00:00:00");
		}

		sb.insert(0, "  ");
		// A positive trade date in yyyyMMdd form goes in front of the two spaces. Its four year
		// digits are dropped and a slash goes after the month, giving "MM/dd  HH:mm:ss". A date of
		// zero or less skips this and the status prefix, leaving only "  HH:mm:ss".
		long marketTypeTradeDate = QWQuoteBase.getMarketTypeTradeDate(mStock);
		if (0 < marketTypeTradeDate) {
			sb.insert(0, marketTypeTradeDate);
			sb.delete(0, 4);
			sb.insert(2, "/");
			
			if(mainGmuConfig != null && QWQuoteBase.isUsStock(mStock)){
			    try {
                    JSONObject config = mainGmuConfig.getConfig();
                    // With localTimeZone "CCT", US quotes are shown in GMT+8. The text is parsed
                    // without a year and shifted from GMT-4 when the market's summer-time flag is
                    // positive, otherwise from GMT-5. The converted string replaces the whole
                    // buffer, so no zone label is appended.
                    if(config.has("localTimeZone") && config.getString("localTimeZone").equals("CCT")){
                        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm:ss");
                        long nowTime = 0;
                        try {
                            nowTime = formatter.parse(sb.toString()).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date date = new Date(nowTime);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        TimeZone fromTimeZone;
                        if(QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType()) > 0){
                            fromTimeZone = TimeZone.getTimeZone("GMT-4");
                        }else {
                            fromTimeZone = TimeZone.getTimeZone("GMT-5");
                        }
                        TimeZone toTimeZone = TimeZone.getTimeZone("GMT+8");
                        String time = dateTransformBetweenTimeZone(calendar.getTime(), formatter, fromTimeZone, toTimeZone);
                        sb.delete(0, sb.length());
                        sb.insert(0, time);
                    }else{
                        // Without "CCT", the market's own time-zone label follows after a space.
                        sb.append(" ");
                        sb.append(QWQuoteBase.getMarketTypeTimeZone(mStock.getCodeType()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
			}
			
			// The trade status name and two spaces are put in front only when display is true and
			// the name is not empty.
			if (display) {
				sb.insert(0, "  ");
				if (realtime != null) {
					String tradeStatus = QuoteGmuUtils.getTradeStatusName(realtime
							.getTradeStatus());
					if (!TextUtils.isEmpty(tradeStatus)) {
						sb.insert(0, tradeStatus);
					}
				}
			}
		}
		return sb.toString();

	}

	@Override
	public Boolean computeScrollVerticalDistance() {
		return true;
	}
	
	
	/**
	 * Codes "1" to "4" map to futures type names. Any other non-empty code is returned unchanged,
	 * and null or empty gives "".
	 */
	public String contractTypeMap(String strContractType) {
		if(TextUtils.isEmpty(strContractType)){
			return "";
		}
		String contractType = strContractType;
		if("1".equals(strContractType))
		{
			contractType = "商品期货";
		}else if("2".equals(strContractType))
		{
			contractType = "货币期货";
		}else if("3".equals(strContractType))
		{
			contractType = "利率期货";
		}else if("4".equals(strContractType))
		{
			contractType = "股指期货";
		}
		return contractType;
	}
	protected TextView createBottomBarItem(JSONObject jsonObject) {
		String title = jsonObject.optString("title");
		String action = jsonObject.optString("action");
		TextView rightButton = new TextView(mContext);
		rightButton.setGravity(Gravity.CENTER_VERTICAL);
		// The padding is 32 raw pixels per side, while the text size is 14dp. The action string is
		// stored as the tag for the shared click listener. A missing title or action becomes "".
		int leftPadding = 16 * 2;
		int rightPadding = 16 * 2;
		rightButton.setPadding(leftPadding, 0, rightPadding, 0);
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
		rightButton.setTextColor(Color.parseColor("#333333"));
		rightButton.setOnClickListener(onCustomActionBottomBarItemClickListener);
		rightButton.setTag(action);
		rightButton.setText(title);
		return rightButton;
	}

}

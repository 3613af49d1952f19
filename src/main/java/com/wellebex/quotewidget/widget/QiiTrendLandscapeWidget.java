/*
 * Landscape quote panel that pairs a touchable trend chart with a side area switched by two tab
 * buttons between a bid/offer list and a trade-detail list. The tab clicks go to showBidOffer or
 * showDealDetail. The trade list and its empty-state label are only built on the first switch to
 * the detail tab. Both reuse the adapter that setTickViewModel fills, so ticks set earlier appear
 * once the tab opens. Outside callers supply the realtime, tick and trend models, and each is
 * forwarded to the child view that draws it.
 */
package com.wellebex.quotewidget.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.quotewidget.Interface.ITrendWidget;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.TickViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;

public class QiiTrendLandscapeWidget extends FrameLayout implements ITrendWidget{
	private QiiStockBidOfferListWidget mBidOfferListWidget;
	private DealDetailAdapter mTickAdapter;
	private FrameLayout mContainer;
	private ListView mTradeDetailList;
	private QwTrendViewTouchable mQwTrendView;
	private TextView mNoData;
	private QiiButtonGroup mTabbar;
	private View.OnClickListener mOnTabChangeListener;
	/**
	 * Default colors, kept unless the constructor passes a value other than Integer.MIN_VALUE;
	 * showDealDetail reads both later when it builds the list.
	 */
	private int mBgColor = 0xFFF6F6F6;
	private int mDivideLineColor = 0xFFF4F4F4;
	TickViewModel mTickViewModel;
	
	/**
	 * Matches the clicked view against ids looked up by resource name; both tabs swap the visible
	 * panel and turn constant mode off on the adapter.
	 */
	class TabChangeListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			if (id == QWResUtil.getID(getContext(), "hlsdlg_qii_bar_bid_offer_button")) {// 点击了五档
				showBidOffer();
				if (mTickAdapter != null) {
					mTickAdapter.setConstantMode(false);
				}
			} else if (id == QWResUtil.getID(getContext(),"hlsdlg_qii_bar_deal_detail_button")) {// 点击了明细
				showDealDetail();
				if (mTickAdapter != null) {
					mTickAdapter.setConstantMode(false);
				}
			}

		}

	}

	public QiiTrendLandscapeWidget(Context context) {
		super(context);
		// Integer.MIN_VALUE marks every argument as not given, so neither color override in
		// initView runs and the tab sizes pass through unchanged to addButton.
		initView(context, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}
	
	public QiiTrendLandscapeWidget(Context context, int tabW,int tabH,int bgColor,int divideLineColor) {
		super(context);
		initView(context, tabW, tabH, bgColor, divideLineColor);
	}
	
	
	/**
	 * Inflation must come first because every findViewById below depends on it, and the adapter is
	 * created before the listener is attached so a click always finds it.
	 */
	private void initView(Context context, int tabW,int tabH,int bgColor,int divideLineColor) {
		inflate(context, QWResUtil.getLayout(context, "hlsdlg_qii_widget_trend_landspace"), this);
		mContainer = (FrameLayout) findViewById(QWResUtil.getID(context, "quote_bidoffer_deal_widget"));
		mBidOfferListWidget = (QiiStockBidOfferListWidget) findViewById(QWResUtil.getID(context, "quote_bid_offer_view"));
		mQwTrendView = (QwTrendViewTouchable) findViewById(QWResUtil
				.getID(context, "quote_trend_view"));
		mTabbar = (QiiButtonGroup) this.findViewById(QWResUtil.getID(context, "qii_bid_offer_bar"));
		mTabbar.setButtonBackgroundResId(QWResUtil.getDrawableId(context, "hlsdlg_selector_tabbar_transparent_btn"));
		mTabbar.addButton("五档", QWResUtil.getID(context, "hlsdlg_qii_bar_bid_offer_button"),
				QWResUtil.getResourceId(context, QWResUtil.ResType.STYLE, "hlsdlg_qii_quote_bar_nomal_value"),tabW,tabH);
		mTabbar.addButton("明细", QWResUtil.getID(context, "hlsdlg_qii_bar_deal_detail_button"),
				QWResUtil.getResourceId(context, QWResUtil.ResType.STYLE, "hlsdlg_qii_quote_bar_nomal_value"),tabW,tabH);
		mTickAdapter = new DealDetailAdapter(this, getContext());
		mOnTabChangeListener = new TabChangeListener(); 
		mTabbar.setOnButtonClick(mOnTabChangeListener);

		if (bgColor != Integer.MIN_VALUE) {
			mBgColor = bgColor;
			mContainer.setBackgroundColor(bgColor);

		}
		// The bid/offer list only gets mBgColor in this branch; for example, passing a divider
		// color without a background color gives it the default 0xFFF6F6F6.
		if (divideLineColor != Integer.MIN_VALUE) {
			mDivideLineColor = divideLineColor;
			mTabbar.setBackgroundColor(divideLineColor);
			mBidOfferListWidget.setBackgroundColor(mBgColor);
		}
	}

	public QwTrendViewTouchable getTrendView() {
		return mQwTrendView;
	}
	
	/**
	 * Also redraws the chart; the null check covers calls made before initView has assigned it,
	 * since super(context) runs first.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		if (mQwTrendView != null) {
			mQwTrendView.invalidate();
		}
	}

	public void setIsDrawAxisInside(boolean isDrawAxisInside) {
		mQwTrendView.setIsDrawAxisInside(isDrawAxisInside);
	}

	/**
	 * A null model or any other ViewModel type is ignored without error.
	 */
	@Override
	public void setRealtimeViewModel(ViewModel model) {
		if (model != null) {
			if (model instanceof RealtimeViewModel) {
				RealtimeViewModel realtimeModel = (RealtimeViewModel) model;
				mBidOfferListWidget.setData(realtimeModel);
			}
		}
	}
	
	/**
	 * Expects a non-null model; futures label the first tab "盘口", everything else "五档". mNoData
	 * stays null until the detail tab has opened once, and the label is only hidden here when it
	 * is showing and rows now exist.
	 */
	public void setTickViewModel(TickViewModel model) {
		mTickViewModel = model;
		if(QWQuoteBase.isFuture(mTickViewModel.getStock())){
			mTabbar.setButtonText("盘口", QWResUtil.getID(getContext(), "hlsdlg_qii_bar_bid_offer_button"));
		}
		else {
			mTabbar.setButtonText("五档", QWResUtil.getID(getContext(), "hlsdlg_qii_bar_bid_offer_button"));
		}
		mTickAdapter.setDealDetails(mTickViewModel.getDealDetailsData()
				.getDealDetails());
		mTickAdapter.notifyDataSetChanged();
		if (mNoData != null && mNoData.getVisibility() == View.VISIBLE && mTickAdapter.getCount() != 0) {
			mNoData.setVisibility(View.GONE);
			mTradeDetailList.setVisibility(View.VISIBLE);
		}
	}

	public void setTrendEvent(QwTrendViewTouchable.ITrendEvent event) {
		mQwTrendView.setTrendEvent(event);
	}
	
	@Override
	public void setTrendViewModel(TrendViewModel model) {
		mQwTrendView.setTrendViewModel(model);
	}
	
	/**
	 * Only the list is null-checked because showDealDetail creates the list and mNoData together.
	 */
	protected void showBidOffer() {
		if (mTradeDetailList != null) {
			mTradeDetailList.setVisibility(View.GONE);
			mNoData.setVisibility(View.GONE);
		}
		mBidOfferListWidget.setVisibility(View.VISIBLE);
	}

	/**
	 * The first call builds the list and label; every call then chooses which one shows from the
	 * adapter's row count.
	 */
	@TargetApi(11)
	protected void showDealDetail() {
		mBidOfferListWidget.setVisibility(View.GONE);
		if (mTradeDetailList == null) {
			mTradeDetailList = new ListView(getContext());
			// A cache color hint of 0 makes the list's scroll cache transparent, so the container
			// background shows through while scrolling.
			mTradeDetailList.setCacheColorHint(0);
			mTradeDetailList.setSelector(android.R.color.transparent);
			mTradeDetailList.setBackgroundColor(mBgColor);
			ColorDrawable drawable = new ColorDrawable();
			drawable.setColor(mDivideLineColor);
			mTradeDetailList.setDivider(drawable);
			// The divider is 1dp, converted to pixels for the current screen density.
			mTradeDetailList.setDividerHeight(QWResUtil.dip2px(getContext(), 1f));
			mTradeDetailList.setAdapter(mTickAdapter);
			mTradeDetailList.setVerticalScrollBarEnabled(false);
			mNoData = new TextView(getContext());
			mNoData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
			mNoData.setText("暂无成交");
			mNoData.setGravity(Gravity.CENTER);
			if (mTickAdapter != null && mTickAdapter.getCount() != 0) {

				mTradeDetailList.setSelection(mTickAdapter.getCount() - 1);
			}
			// The label is added after the list, so in the FrameLayout it sits on top of it.
			mContainer.addView(mTradeDetailList);
			LayoutParams lp = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mContainer.addView(mNoData);
		}
		// With 0 rows the label shows and the list hides; with 12 rows the list shows and scrolls
		// to row index 11.
		if (mTickAdapter == null || mTickAdapter.getCount() == 0) {
			mNoData.setVisibility(View.VISIBLE);
			mTradeDetailList.setVisibility(View.GONE);
		} else {
			mNoData.setVisibility(View.GONE);
			mTradeDetailList.setVisibility(View.VISIBLE);
			mTradeDetailList.setSelection(mTickAdapter.getCount() - 1);
		}
	}
}

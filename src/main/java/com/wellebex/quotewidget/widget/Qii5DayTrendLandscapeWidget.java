/*
 * Draws a five-day trend chart next to a panel that switches between a five-level bid/offer list
 * and a trade-detail list, laid out for landscape. Construction inflates the layout, finds the
 * child views, adds two tab buttons and sends tab clicks to a listener built around this widget.
 * Callers push data in through the view-model setters. Realtime quotes fill the bid/offer list,
 * tick data fills the adapter behind the detail list, and trend data and touch events go straight
 * to the chart. The detail list is built the first time showDealDetail runs, and showBidOffer
 * hides it again.
 */
package com.wellebex.quotewidget.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.wellebex.quotewidget.Interface.ITrendWidget;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.utils.QWResUtil.ResType;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.TickViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;

import java.util.ArrayList;

public class Qii5DayTrendLandscapeWidget extends FrameLayout implements ITrendWidget {

	private QiiButtonGroup mTabbar;
	private FrameLayout mContainer;
	private QiiStockBidOfferListWidget mBidOfferListWidget;
	/**
	 * Stays null until the first showDealDetail call, which is why showBidOffer checks it before
	 * hiding it.
	 */
	private ListView mTradeDetailList;
	
	/**
	 * Created in initView and kept for the widget's life: setTickViewModel refills it, and the
	 * detail list built later shows whatever it holds.
	 */
	private DealDetailAdapter2 mTickAdapter;
	private View.OnClickListener mOnTabChangeListener;
	private Qw5DayTrendViewTouchable mQwTrendView ;
	TickViewModel mTickViewModel;
	
	/**
	 * These are the defaults for the panel background and the divider. initView overwrites them
	 * only when a caller passes something other than Integer.MIN_VALUE, and showDealDetail reads
	 * them again when it builds the detail list.
	 */
	private int mBgColor = 0xfff6f6f6;
	private int mDivideLineColor = 0xfff4f4f4;
	
	public Qii5DayTrendLandscapeWidget(Context context) {
		super(context);
		// Integer.MIN_VALUE marks "no value" in all four color slots, so the field defaults stay
		// in force. A caller of the other constructor who passes Integer.MIN_VALUE gets the same
		// result.
		initView(context, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}
	
	public Qii5DayTrendLandscapeWidget(Context context, int tabButtonTextColor, int tabButtonTextSelectedColor, int bgColor, int divideLineColor) {
		super(context);
		initView(context, tabButtonTextColor, tabButtonTextSelectedColor, bgColor, divideLineColor);
	}
	
	private void initView(Context context, int tabButtonTextColor, int tabButtonTextSelectedColor, int bgColor, int divideLineColor){
		
		// The layout must be inflated into this view before any lookup below, because every child
		// is found inside it. Each id is resolved by name at runtime through QWResUtil.
		inflate(context, QWResUtil.getLayout(context, "hlsdlg_qii_widget_5daytrend_landspace"), this);
		
		mContainer = (FrameLayout) findViewById(QWResUtil.getID(context, "quote_bidoffer_deal_widget"));
		mBidOfferListWidget = (QiiStockBidOfferListWidget) findViewById(QWResUtil.getID(context, "quote_bid_offer_view"));
		mQwTrendView = ((Qw5DayTrendViewTouchable) findViewById(QWResUtil.getID(context, 
				"quote_5daytrend_view")));
		
		mTabbar = (QiiButtonGroup) findViewById(QWResUtil.getID(context, "qii_bid_offer_bar"));
		mTabbar.setButtonBackgroundResId(QWResUtil.getDrawableId(context, "hlsdlg_selector_tabbar_transparent_btn"));
		
		// Both tabs share one text style and the caller's two text colors. Each tab gets its own
		// id, resolved by name.
		mTabbar.addButton("五档", QWResUtil.getID(context, "hlsdlg_qii_bar_bid_offer_button"), 
				QWResUtil.getResourceId(context, QWResUtil.ResType.STYLE, "hlsdlg_qii_quote_bar_nomal_value"),
				tabButtonTextColor, tabButtonTextSelectedColor);
		mTabbar.addButton("明细", QWResUtil.getID(context, "hlsdlg_qii_bar_deal_detail_button"), 
				QWResUtil.getResourceId(context, QWResUtil.ResType.STYLE, "hlsdlg_qii_quote_bar_nomal_value"),
				tabButtonTextColor, tabButtonTextSelectedColor);
		
		mTickAdapter = new DealDetailAdapter2(this, getContext());
		
		mOnTabChangeListener = new LandscapeTrendButtonClickListener(this);
		
		mTabbar.setOnButtonClick(mOnTabChangeListener);
		
		// Only the container is recolored here. The detail list picks up mBgColor when
		// showDealDetail creates it.
		if (bgColor != Integer.MIN_VALUE) {
			mBgColor  = bgColor;
			mContainer.setBackgroundColor(mBgColor);
		}
		
		if (divideLineColor != Integer.MIN_VALUE) {
			mDivideLineColor = divideLineColor;
			mTabbar.setBackgroundColor(mDivideLineColor);
			// Only runs when a divider color was passed. It uses mBgColor, so the default applies
			// when no background color was passed.
			mBidOfferListWidget.setBackgroundColor(mBgColor);
		}
		
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
		
		// The chart is invalidated along with this frame so its own drawing is redone. The null
		// check covers calls made before initView has assigned the field.
		if (mQwTrendView != null) {
			mQwTrendView.invalidate();
		}
	}
	
	public void setIsDrawAxisInside(boolean flag){
		mQwTrendView.setIsDrawAxisInside(flag);
	}

	@Override
	public void setRealtimeViewModel(ViewModel viewModel) {

		// A null model or any type other than RealtimeViewModel is ignored, so the panel keeps its
		// last values.
		if (viewModel == null || !(viewModel instanceof RealtimeViewModel)) {
			return;
		}
		
		RealtimeViewModel realtimeVM = (RealtimeViewModel) viewModel;
		
		Stock stock = realtimeVM.getStock();
		
		String[] bidPrices = null;
		int[] bidColors = null;
		String[] bidVolumes = null;
		
		double preClose = realtimeVM.getPreClosePrice();
		
		ArrayList<Realtime.PriceVolumeItem> buyPriceList = realtimeVM.getBuyPriceList();
		float stocksPerHand = realtimeVM.getStocksPerHand();
		
		// With no buy list the method returns before touching either side, so the sell side is not
		// refreshed either.
		if (buyPriceList == null) {
			return;
		}
		
		// Each side always gets five rows. Rows past the end of the list get a zero price, a "--"
		// volume and the color getColor returns for 0 against 0. For example, a buy list of 3
		// items fills rows 0-2 and pads rows 3 and 4.
		bidPrices = new String[5];
		bidColors = new int[5];
		bidVolumes = new String[5];
		
		for (int i = 0; i < 5; i++) {
			if (i < buyPriceList.size()) {
				Realtime.PriceVolumeItem item = buyPriceList.get(i);
				
				bidPrices[i] = QWFormatUtils.formatPrice(stock, item.price);
				// Futures volume is shown as given. Other instruments show volume in hands: 1500
				// shares at 100 per hand gives 15 before formatBigNumber.
				if (QWQuoteBase.isFuture(stock)) {
					bidVolumes[i] = QWFormatUtils.formatBigNumber(item.volume);
				}else{
					bidVolumes[i] = QWFormatUtils.formatBigNumber(item.volume / stocksPerHand);
				}
				// Each level is colored by comparing its price with the previous close.
				bidColors[i] = QWColorUtils.getColor(item.price, preClose);
			}else{
				bidPrices[i] = QWFormatUtils.formatPrice(stock, 0.0);
				bidVolumes[i] = String.valueOf("--");
				bidColors[i] = QWColorUtils.getColor(0.0F, 0.0F);
			}
		}
		
		mBidOfferListWidget.setBidPrices(bidPrices, bidColors);
		mBidOfferListWidget.setBidVolumes(bidVolumes);

		// The same three arrays are refilled here for the sell side after the buy side has been
		// handed to the list widget.
		ArrayList<Realtime.PriceVolumeItem> sellPriceList = realtimeVM.getSellPriceList();
		
		for (int i = 0; i < 5; i++) {
			if (i < sellPriceList.size()) {
				Realtime.PriceVolumeItem item = sellPriceList.get(i);
				bidPrices[i] = QWFormatUtils.formatPrice(stock, item.price);
				if (QWQuoteBase.isFuture(stock)) {
					bidVolumes[i] = QWFormatUtils.formatBigNumber(item.volume);
				}else{
					bidVolumes[i] = QWFormatUtils.formatBigNumber(item.volume / stocksPerHand);
				}
				bidColors[i] = QWColorUtils.getColor(item.price, preClose);
			}else{
				bidPrices[i] = QWFormatUtils.formatPrice(stock, 0.0);
				bidVolumes[i] = String.valueOf("--");
				bidColors[i] = QWColorUtils.getColor(0.0F, 0.0F);
			}
		}
		
		mBidOfferListWidget.setOfferPrices(bidPrices, bidColors);
		mBidOfferListWidget.setOfferVolumes(bidVolumes);
	}
	
	/**
	 * Refreshing the adapter and calling notifyDataSetChanged makes an existing detail list
	 * redraw. A list created later reads the adapter when it is built.
	 */
	public void setTickViewModel(TickViewModel tickViewModel) {
		mTickViewModel = tickViewModel;
		mTickAdapter.setTickItems(tickViewModel.getDealDetailsData().getDealDetails());
		mTickAdapter.notifyDataSetChanged();
	}
	
	public void setTrendEvent(Qw5DayTrendViewTouchable.ITrendEvent event){
		mQwTrendView.setTrendEvent(event);
	}

	@Override
	public void setTrendViewModel(TrendViewModel trendViewModel) {
		mQwTrendView.setTrendViewModel(trendViewModel);
	}
	
	protected void showBidOffer(){
		if (mTradeDetailList != null) {
			mTradeDetailList.setVisibility(View.GONE);
		}
		mBidOfferListWidget.setVisibility(View.VISIBLE);
	}
	
	@TargetApi(11)
	protected void showDealDetail(){
		mBidOfferListWidget.setVisibility(View.GONE);
		// The list is built and added to the container only on the first call. Later calls just
		// make it visible again.
		if (null == mTradeDetailList) {
			mTradeDetailList = new ListView(getContext());
			// A zero cache color hint and a transparent selector stop the list from painting a
			// scroll-cache background or a row highlight.
			mTradeDetailList.setCacheColorHint(0);
			mTradeDetailList.setSelector(android.R.color.transparent);
			mTradeDetailList.setAdapter(mTickAdapter);
			
			mTradeDetailList.setBackgroundColor(mBgColor);
			
			ColorDrawable colorDrawable = new ColorDrawable();
			colorDrawable.setColor(mDivideLineColor);
			mTradeDetailList.setDivider(colorDrawable);
			
			// The divider is 1 dp, converted to pixels for the current screen.
			mTradeDetailList.setDividerHeight(QWResUtil.dip2px(getContext(),1.0F));
			mContainer.addView(mTradeDetailList);
			
			mTradeDetailList.setVerticalScrollBarEnabled(false);
			mTradeDetailList.setSelection(mTickAdapter.getCount() - 1);
		}
		mTradeDetailList.setVisibility(View.VISIBLE);
		// Every time the detail tab is shown, the list moves to the adapter's last row.
		mTradeDetailList.setSelection(mTickAdapter.getCount() - 1);
	}

}

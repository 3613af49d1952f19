/*
 * Places a five-day trend chart and a five-level bid/offer list side by side in a horizontal row.
 * The constructor inflates the layout into this view and looks up both children. The view-model
 * setters then route data to them: realtime quotes are formatted into bid and offer rows here,
 * while trend data and touch events pass to the chart unchanged. Getters hand out both children so
 * callers can configure them directly.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.quotewidget.Interface.ITrendWidget;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;

import java.util.ArrayList;

public class Qii5DayTrendWidget extends LinearLayout implements ITrendWidget {

	private Qw5DayTrendViewTouchable mQwTrendView;
	private QiiStockBidOfferListWidget mBidOfferList;
	
	public Qii5DayTrendWidget(Context context){
		// Code-created instances go through the XML constructor with null attributes, so both
		// paths run the same initView.
		this(context, null);
	}
	
	public Qii5DayTrendWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		setOrientation(HORIZONTAL);
		inflate(context, QWResUtil.getLayout(
				getContext(), "hlsdb_widget_5daytrend"), this);
		// Both lookups depend on the inflated layout defining these ids by name.
		mQwTrendView = (Qw5DayTrendViewTouchable) findViewById(QWResUtil
				.getID(getContext(), "hlsdb_quote_5daytrend_view"));
		mBidOfferList = (QiiStockBidOfferListWidget) findViewById(QWResUtil.getID(
				getContext(), "hlsdb_quote_bid_offer_view"));

	}

	public QiiStockBidOfferListWidget getBidOfferList() {
		return mBidOfferList;
	}
	
	public Qw5DayTrendViewTouchable getmQwTrendView(){
		return mQwTrendView;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		
		// The chart is invalidated along with the row so its own drawing is redone. The null check
		// covers calls made before initView has assigned the field.
		if(mQwTrendView != null) {
			mQwTrendView.invalidate();
		}
	}
	
	public void setIsDrawAxisInside(boolean flag){
		mQwTrendView.setIsDrawAxisInside(flag);
	}

	@Override
	public void setRealtimeViewModel(ViewModel viewModel) {
		// A null model or any type other than RealtimeViewModel is ignored, so the list keeps what
		// it showed before.
		if (viewModel == null
				|| !(viewModel instanceof RealtimeViewModel)) {
			return;
		}

		RealtimeViewModel realtimeVM = (RealtimeViewModel) viewModel;

		Stock stock = realtimeVM.getStock();
		
		double preClosePrice = realtimeVM.getPreClosePrice();

		ArrayList<Realtime.PriceVolumeItem> bidPriceList = realtimeVM
				.getBuyPriceList();
		
		float stocksPerHand = realtimeVM.getStocksPerHand();

		String[] bidPrices = new String[5];
		int[] bidColors = new int[5];
		String[] bidVolumes = new String[5];
		// Each side is updated only when its list is present. A missing side keeps its earlier
		// rows while the other side still refreshes.
		if (bidPriceList != null) {
			// Five rows are always produced. Rows beyond the list get a zero price, a "--" volume
			// and the color for 0 against 0; for example, 2 entries fill rows 0 and 1 and pad rows
			// 2 to 4.
			for (int i = 0; i < 5; i++) {
				if (i < bidPriceList.size()) {
					Realtime.PriceVolumeItem item = bidPriceList.get(i);

					bidPrices[i] = QWFormatUtils.formatPrice(stock,
							item.price);
					if(QWQuoteBase.isFuture(stock)){
						bidVolumes[i] = QWFormatUtils.formatBigNumber(item.volume);
					}else{
						// Non-futures volume is converted to hands: 2500 shares at 100 per hand
						// gives 25 before formatBigNumber.
						bidVolumes[i] = QWFormatUtils.formatBigNumber(item.volume / stocksPerHand);
					}
					// Each level's color comes from comparing its price with the previous close.
					bidColors[i] = QWColorUtils.getColor(item.price,
							preClosePrice);
				} else {
					bidPrices[i] = QWFormatUtils.formatPrice(stock, 0.0);
					bidVolumes[i] = String.valueOf("--");
					bidColors[i] = QWColorUtils.getColor((float) 0,
							(float) 0);
				}
			}
			mBidOfferList.setBidPrices(bidPrices, bidColors);
			mBidOfferList.setBidVolumes(bidVolumes);
		}
		// The buy-side arrays are reused and overwritten here for the sell rows.
		ArrayList<Realtime.PriceVolumeItem> offerPriceList = realtimeVM
				.getSellPriceList();
		if (offerPriceList != null) {
			for (int i = 0; i < 5; i++) {
				if (i < offerPriceList.size()) {
					Realtime.PriceVolumeItem item = offerPriceList.get(i);

					bidPrices[i] = QWFormatUtils.formatPrice(stock,
							item.price);
					if(QWQuoteBase.isFuture(stock)){
						bidVolumes[i] = QWFormatUtils.formatBigNumber(item.volume);
					}else{
						bidVolumes[i] = QWFormatUtils.formatBigNumber(item.volume / stocksPerHand);
					}
					bidColors[i] = QWColorUtils.getColor(item.price,
							preClosePrice);
				} else {
					bidPrices[i] = QWFormatUtils.formatPrice(stock, 0.0);
					bidVolumes[i] = String.valueOf("--");
					bidColors[i] = QWColorUtils.getColor((float) 0,
							(float) 0);
				}
			}
			mBidOfferList.setOfferPrices(bidPrices, bidColors);
			mBidOfferList.setOfferVolumes(bidVolumes);
		}
	}

	public void setTrendEvent(Qw5DayTrendViewTouchable.ITrendEvent event){
		mQwTrendView.setTrendEvent(event);
	}
	
	@Override
	public void setTrendViewModel(TrendViewModel trendViewModel) {
		mQwTrendView.setTrendViewModel(trendViewModel);
	}
}

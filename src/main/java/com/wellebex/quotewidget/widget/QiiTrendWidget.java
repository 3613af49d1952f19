/*
 * Portrait trend panel that lays a touchable chart and a bid/offer list side by side, both taken
 * from an inflated layout. setRealtimeViewModel turns the model's buy and sell levels into five
 * rows per side. Each row holds a formatted price, a color and a volume string, and the rows are
 * pushed into the list. Trend models and touch events pass straight through to the chart.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.quotewidget.Interface.ITrendWidget;
import com.wellebex.quotewidget.item.Realtime.PriceVolumeItem;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;

import java.util.ArrayList;

/**
 * 分时界面
 */
public class QiiTrendWidget extends LinearLayout implements ITrendWidget{
	private QiiStockBidOfferListWidget mBidOfferList;
	private QwTrendViewTouchable mQwTrendView;

	public QiiTrendWidget(Context context) {
		this(context, null);
	}

	public QiiTrendWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Orientation is set before inflating so the merged children line up horizontally; child ids
	 * are looked up by resource name.
	 */
	private void initView(Context context) {
		setOrientation(HORIZONTAL);
		inflate(context, QWResUtil.getLayout(getContext(), "hlsdb_widget_trend"), this);
		mQwTrendView = (QwTrendViewTouchable) findViewById(QWResUtil.getID(getContext(), "hlsdb_quote_trend_view"));
		mBidOfferList = (QiiStockBidOfferListWidget) findViewById(QWResUtil.getID(getContext(), "hlsdb_quote_bid_offer_view"));
	}

	public QiiStockBidOfferListWidget getBidOfferList() {
		return mBidOfferList;
	}

	public QwTrendViewTouchable getTrendView() {
		return mQwTrendView;
	}

	/**
	 * Returns the same chart as getTrendView.
	 */
	public QwTrendViewTouchable getmQwTrendView() {
		return mQwTrendView;
	}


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

	@Override
	public void setRealtimeViewModel(ViewModel model) {
		if (model != null) {
			if (model instanceof RealtimeViewModel) {
				RealtimeViewModel realtimeModel = (RealtimeViewModel) model;
				
				Stock stock = realtimeModel.getStock();
				double preClosePrice = realtimeModel.getPreClosePrice();
				ArrayList<PriceVolumeItem> buyItems = realtimeModel.getBuyPriceList();
				// For non-futures, volumes are divided by this per-hand size; for example, 12000
				// shares at 100 per hand become 120 before big-number formatting. Futures volumes
				// are shown as they are.
				float scalePerHand = realtimeModel.getStocksPerHand();
				String[] bidPrices = new String[5];
				int[] bidPriceColors = new int[5];
				String[] bidVolumes = new String[5];
				// Always writes exactly five rows. With three buy levels, indexes 3 and 4 are
				// padded with a price formatted from 0, the volume "--" and the color for 0
				// against 0.
				if (buyItems != null) {
					for (int i = 0; i < 5; i++) {
						if (i < buyItems.size()) {
							PriceVolumeItem item = buyItems.get(i);
							bidPrices[i] = QWFormatUtils.formatPrice(stock,
									item.price);
							if(QWQuoteBase.isFuture(stock))
								bidVolumes[i] = QWFormatUtils.formatBigNumber(item.volume);
							else{
								bidVolumes[i] = QWFormatUtils
										.formatBigNumber(item.volume / scalePerHand);
							}
							// Row color comes from comparing the level price with the previous
							// close.
							bidPriceColors[i] = QWColorUtils.getColor(
									 item.price, preClosePrice);
						} else {
							bidPrices[i] = QWFormatUtils.formatPrice(stock,0);
										
							bidVolumes[i] = String.valueOf("--");
							bidPriceColors[i] = QWColorUtils.getColor(
									0, 0);
						}
					}

					mBidOfferList.setBidPrices(bidPrices,
							bidPriceColors);
					mBidOfferList.setBidVolumes(bidVolumes);
				}
				// The sell side reuses the same three arrays, overwriting the values already
				// handed to the bid setters, and follows the same five-row padding rules.
				ArrayList<PriceVolumeItem> saleItems = realtimeModel.getSellPriceList();

				if (saleItems != null) {
					for (int i = 0; i < 5; i++) {
						if (i < saleItems.size()) {
							PriceVolumeItem item = saleItems.get(i);
							bidPrices[i] = QWFormatUtils.formatPrice(stock,
									item.price);
							if(QWQuoteBase.isFuture(stock))
								bidVolumes[i] = QWFormatUtils.formatBigNumber(item.volume);
							else{
								bidVolumes[i] = QWFormatUtils
										.formatBigNumber(item.volume / scalePerHand);
							}
							bidPriceColors[i] = QWColorUtils.getColor(
									item.price, preClosePrice);
						} else {
							bidPrices[i] = QWFormatUtils.formatPrice(stock,0);
							bidVolumes[i] = String.valueOf("--");
							bidPriceColors[i] = QWColorUtils.getColor(0,0);
						}
					}

					mBidOfferList.setOfferPrices(bidPrices,
							bidPriceColors);
					mBidOfferList.setOfferVolumes(bidVolumes);
				}

			}
		}
	}

	public void setTrendEvent(QwTrendViewTouchable.ITrendEvent event) {
		mQwTrendView.setTrendEvent(event);
	}
	
	/**
	 * Passes the model to the chart, which does its own drawing.
	 */
	@Override
	public void setTrendViewModel(TrendViewModel model) {
		mQwTrendView.setTrendViewModel(model);
	}

}

/*
 * Derives chart scales and time labels for an intraday trend chart from the StockTrend data given
 * to setTrends and the Realtime held by the ViewModel base. Price bounds cover both the price and
 * the average values of each item, and the volume bound comes from differences between items.
 * getTime maps a minute index onto the stock's trading sessions.
 */
package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.item.TradeTime;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;
import java.util.List;

public class TrendViewModel extends ViewModel{
	
	private StockTrend.Data mTrendData;
	
	public double getMaxPrice(){
		double max = 0;
		if (mTrendData != null){
			ArrayList<StockTrend.Item> trends = mTrendData.getItems();
			for (int i=0; i<trends.size(); i++){
				StockTrend.Item item  = trends.get(i);
				max = Math.max(max, item.getPrice());
				double wavg = item.getWavg();
				// Averages at or below 1E-6 are treated as absent, so they do not pull the range
				// toward zero.
				if (1E-6 < wavg){
					max = Math.max(max, wavg);
				}
			}
		}
		return max;
	}
	
	public long getMaxVolume(){
		long max = 0;
		if (mTrendData != null){
			ArrayList<StockTrend.Item> trends = mTrendData.getItems();
			if (trends != null && trends.size() > 0){
				// Item volumes are treated as running totals: the first item counts as is and each
				// later bar is its difference from the one before. Totals 100, 250, 300 give 100,
				// 150, 50 and a maximum of 150.
				max = trends.get(0).getVol();
				for (int i=1; i<trends.size(); ++i) {
					long vol = trends.get(i).getVol() - trends.get(i - 1).getVol();
					if (max < vol) {
						max = vol;
					}
				}
			}
		}
		return max;
	}
	
	public double getMinPrice(){
		if (mTrendData == null){
			return 0;
		}
		// Starts from Integer.MAX_VALUE, which is returned as is when there are no items.
		double min = 0x7fffffff;
		ArrayList<StockTrend.Item> trends = mTrendData.getItems();
		for (int i=0; i<trends.size(); i++){
			min = Math.min(min, trends.get(i).getPrice());
			double wavg = trends.get(i).getWavg();
			if (1E-6 < wavg){
				min = Math.min(min, wavg);
			}
		}
		return min;
	}
	
	public List<TradeTime> getOpenCloseTime(){
		Stock stock = null;
		if (mRealtime != null){
			stock = mRealtime.getStock();
		}
		
		return QWQuoteBase.getOpenCloseTradeTime(stock);
	}
	
	public String getTime(int index){
		String retVal = "";
		List<TradeTime> openCloseTimes = getOpenCloseTime();
		if(openCloseTimes == null){
			return retVal;
		}
		
		int count = 0;
		int len = openCloseTimes.size();
		for (int i=0; i<len; ++i){
			TradeTime time = openCloseTimes.get(i);
			int close = time.getCloseTime();
			int open = time.getOpenTime();
			if (close < open){
				//隔天收盘
				close += 2400;
			}
			// Session length in minutes: 0930 to 1130 gives 120, and 2100 to 0230, after the wrap
			// to 2630, gives 330.
			int delta = (close/100-open/100)*60 + (close%100-open%100);
			
			if (count + delta >= index){
				// The index counts minutes across sessions, and an index equal to the running
				// total maps to that session's close. With a 0930 open and 45 minutes in, minute
				// is 75 and hour is 9 plus a carry of 1, giving 1015; results past 2400 are
				// wrapped back.
				int minute = (index - count)%60+open%100;
				int hour = (index - count)/60+open/100+minute/60;
				int time1 = hour*100+minute%60;
				if (time1 >= 2400){
					time1 -= 2400;
				}
				return QWFormatUtils.formatTime(time1);
			}
			count += delta;
		}
		return retVal;
	}

	public StockTrend.Item getTrendItem(int index) {
		StockTrend.Item item = null;
		if (mTrendData != null) {
			ArrayList<StockTrend.Item> items = mTrendData.getItems();
			if (0 <= index && index < items.size()) {
				item = items.get(index);
			}
		}
		return item;
	}

	public StockTrend.Data getTrends() {
		return mTrendData;
	}
	
	public int getTrendsCount(){
		return (mTrendData == null ? 0 : mTrendData.getItems().size());
	}
	
	public void setTrends(StockTrend.Data data) {
		mTrendData = data;
	}
}

/*
 * Holds a K-line list and a cursor: the price and volume getters read the bar at the cursor
 * through getCurrent, while the date, settlement and MA methods take an explicit index.
 * setStockDatas resets the cursor, setIndex moves it without a range check, and reads that fall
 * outside the list use a new empty StockKline.Item, so they do not throw.
 */
package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;

/**
 * K线数据，按时间从旧到新。开高低收、量和涨跌幅读取 setIndex 设定的那根 K 线（游标）。
 */
public class KlineViewModel extends ViewModel {

	/** 均线周期：MA5、MA10、MA30 */
	public static int[] MA_PARAM = { 5, 10, 30 };

	private ArrayList<StockKline.Item> mStockDatas;
	private int mIndex;

	public KlineViewModel(Stock stock) {
		mStock = stock;
	}

	public ArrayList<StockKline.Item> getStockDatas() {
		return mStockDatas;
	}

	/**
	 * null 表示清空（换周期、复权方式时），游标回到 0
	 */
	public void setStockDatas(ArrayList<StockKline.Item> stockDatas) {
		mStockDatas = stockDatas;
		// A cursor left from the previous list does not carry over.
		mIndex = 0;
	}

	public int getDataSize() {
		return mStockDatas == null ? 0 : mStockDatas.size();
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	private StockKline.Item getItem(int index) {
		return (0 <= index && index < getDataSize()) ? mStockDatas.get(index) : null;
	}

	private StockKline.Item getCurrent() {
		StockKline.Item item = getItem(mIndex);
		return item == null ? new StockKline.Item() : item;
	}

	public double getOpenPrice() {
		return getCurrent().getOpenPrice();
	}

	public double getMaxPrice() {
		return getCurrent().getHighPrice();
	}

	public double getMinPrice() {
		return getCurrent().getLowPrice();
	}

	public double getClosePrice() {
		return getCurrent().getClosePrice();
	}

	/**
	 * 成交量
	 */
	public long getTotalDealAmount() {
		return getCurrent().getVolume();
	}

	/**
	 * 游标 K 线收盘相对前一根收盘的涨跌幅（期货前一根有结算价时用结算价），第一根没有前收为 "--"
	 */
	public String getUpDownPercentStr() {
		StockKline.Item previous = getItem(mIndex - 1);
		if (previous == null) {
			return "--";
		}
		double preClose = previous.getClosePrice();
		// The 1e-5 test treats a zero settlement as absent. With previous close 10.00, settlement
		// 10.20 and close 10.50, a future shows "2.94%" and a stock "5.00%".
		if (QWQuoteBase.isFuture(getStock()) && previous.getSettlement() > 1e-5) {
			preClose = previous.getSettlement();
		}
		// A zero previous price gives an infinite or NaN ratio, which formatPercent shows as "--".
		return QWFormatUtils.formatPercent((getClosePrice() - preClose) / preClose);
	}

	/**
	 * "yyyyMMdd"，分钟 K 线（有时间）为 "yyyyMMdd  HH:mm"
	 */
	public String getDateTimeStr(int index) {
		StockKline.Item item = getItem(index);
		if (item == null) {
			return "";
		}
		String date = String.valueOf(item.getDate());
		if (item.getTime() == 0) {
			return date;
		}
		return date + "  " + QWFormatUtils.formatTime((int) item.getTime());
	}

	/**
	 * 结算价，没有该 K 线（如 index 为 -1）时为 0
	 */
	public double getSettlement(int index) {
		StockKline.Item item = getItem(index);
		return item == null ? 0 : item.getSettlement();
	}

	/**
	 * 截至 index 的 n 根收盘均价，不足 n 根时为 0
	 */
	public double getMA(int n, int index) {
		// n 5 at index 3 gives 0, since only four bars are there.
		if (n <= 0 || index < n - 1 || index >= getDataSize()) {
			return 0;
		}
		double sum = 0;
		// The window is index-n+1 through index: n 5 at index 9 averages bars 5 to 9.
		for (int i = index - n + 1; i <= index; i++) {
			sum += mStockDatas.get(i).getClosePrice();
		}
		return sum / n;
	}
}

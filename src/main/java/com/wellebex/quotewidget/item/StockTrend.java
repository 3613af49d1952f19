/*
 * Plain holders for one-day and five-day intraday trend data: a Data carries the trading day, the
 * server check code and the list of Items, and each Item is one point with price, averages,
 * cumulative volume and money, HHMM time and, for the five-day trend, its own trading day.
 */
package com.wellebex.quotewidget.item;

import java.util.ArrayList;

/**
 * 分时走势（一日分时和五日分时）
 */
public class StockTrend {

	/**
	 * 分时数据：日期、校验码和分时点列表
	 */
	public static class Data {
		/** 交易日期 yyyyMMdd **/
		private int mDate;
		/** 服务器校验码，用于增量请求 **/
		private int mCrc;
		/**
		 * Starts empty, so a new Data never returns null; the list is kept by reference.
		 */
		private ArrayList<Item> mItems = new ArrayList<Item>();

		public Data() {
		}

		public ArrayList<Item> getItems() {
			// Returns the list itself, so changes made by the caller show up in this Data.
			return mItems;
		}

		public void setItems(ArrayList<Item> items) {
			// Replaces the list by reference; a null here makes getItems return null.
			mItems = items;
		}

		public int getCrc() {
			return mCrc;
		}

		public void setCrc(int crc) {
			mCrc = crc;
		}

		public void setDate(int date) {
			mDate = date;
		}
	}

	/**
	 * 一个分时点
	 */
	public static class Item {
		/** 价格 **/
		private double mPrice;
		/** 均价 **/
		private double mAvg;
		/** 加权均价 **/
		private double mWavg;
		/** 累计成交量（股），每分钟的量是与前一点之差 **/
		private long mVol;
		/** 累计成交额 **/
		private long mMoney;
		/** 时间 HHMM **/
		private int mTime;
		/** 所属交易日 yyyyMMdd，五日分时用 **/
		private int mDay5TrendDipPlayDate;

		public Item() {
		}

		public double getPrice() {
			return mPrice;
		}

		public void setPrice(double price) {
			mPrice = price;
		}

		public void setAvg(double avg) {
			mAvg = avg;
		}

		public double getWavg() {
			return mWavg;
		}

		public void setWavg(double wavg) {
			mWavg = wavg;
		}

		public long getVol() {
			// Cumulative: 1200 at one point and 1500 at the next means 300 traded in that minute.
			return mVol;
		}

		public void setVol(long vol) {
			mVol = vol;
		}

		public void setMoney(long money) {
			mMoney = money;
		}

		public int getTime() {
			return mTime;
		}

		public void setTime(int time) {
			mTime = time;
		}

		public int getDay5TrendDipPlayDate() {
			return mDay5TrendDipPlayDate;
		}

		public void setDay5TrendDipPlayDate(int date) {
			mDay5TrendDipPlayDate = date;
		}
	}
}

/*
 * Holds one market's identity, dates, time zone and list of quote types, each type with its own
 * price unit, precision, trade date and trading sessions. Objects are filled through setters and
 * written with Java serialization, so every field type, including TradeTime, has to be
 * serializable and the class layout has to match what was saved.
 */
package com.wellebex.quotewidget.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个市场及其行情类型，由行情服务器的市场信息（2002）填充。
 * QWQuoteBase 以 Java 序列化保存，下次启动读回，故实现 Serializable。
 */
public class Market implements Serializable {

	/**
	 * Fixed version id: changing it, or changing fields incompatibly, stops earlier saved copies
	 * from being read back.
	 */
	private static final long serialVersionUID = -3187405216904537721L;

	/**
	 * 市场下的一个行情类型，键为 "市场代码.类型代码"（大写），如 "XSHG.A"。
	 */
	public static class TypeItem implements Serializable {

		/**
		 * Saved inside the market's type list, so this id needs the same care as the outer one.
		 */
		private static final long serialVersionUID = 6409317715582943614L;

		private String mMarketTypeCode;
		private String mMarketTypeName;
		/** 价格单位：价格整数除以它得到实际价格 **/
		private int mPriceUnit;
		/** 价格精度（小数位数） **/
		private int mPricePrecision;
		/** 交易日期 yyyyMMdd **/
		private int mTradeDate;
		/** 交易时间段，HHMM **/
		private ArrayList<TradeTime> mTradeTimes;

		public TypeItem() {
		}

		public void setMarketTypeCode(String marketTypeCode) {
			mMarketTypeCode = marketTypeCode;
		}

		public String getMarketTypeName() {
			return mMarketTypeName;
		}

		public void setMarketTypeName(String marketTypeName) {
			mMarketTypeName = marketTypeName;
		}

		/**
		 * Divisor for raw integer prices; for example, a raw 12345 with unit 1000 is 12.345.
		 */
		public int getPriceUnit() {
			return mPriceUnit;
		}

		public void setPriceUnit(int priceUnit) {
			mPriceUnit = priceUnit;
		}

		/**
		 * Number of decimal places, kept separately from the price unit.
		 */
		public int getPricePrecision() {
			return mPricePrecision;
		}

		public void setPricePrecision(int pricePrecision) {
			mPricePrecision = pricePrecision;
		}

		public int getTradeDate() {
			return mTradeDate;
		}

		public void setTradeDate(int tradeDate) {
			mTradeDate = tradeDate;
		}

		/**
		 * Null when the server sent no trade times for this type.
		 */
		public List<TradeTime> getTradeTimes() {
			return mTradeTimes;
		}

		/**
		 * ArrayList rather than List, so the field's declared type is serializable.
		 */
		public void setTradeTimes(ArrayList<TradeTime> tradeTimes) {
			mTradeTimes = tradeTimes;
		}
	}

	private String mMarketCode;
	private String mMarketName;
	private int mMarketDate;
	/** 交易日期 yyyyMMdd **/
	private int mTradeDate;
	/** 夏令时标志 **/
	private int mSummerTimeFlag;
	private int mTimezone;
	/** 时区代码 **/
	private String mTimeZoneCode;
	private int mPricePrecision;
	/**
	 * ArrayList for the same reason as the trade times.
	 */
	private ArrayList<TypeItem> mTypeItems;

	public Market() {
	}

	public void setMarketCode(String marketCode) {
		mMarketCode = marketCode;
	}

	public String getMarketName() {
		return mMarketName;
	}

	public void setMarketName(String marketName) {
		mMarketName = marketName;
	}

	public void setMarketDate(int marketDate) {
		mMarketDate = marketDate;
	}

	public int getTradeDate() {
		return mTradeDate;
	}

	public void setTradeDate(int tradeDate) {
		mTradeDate = tradeDate;
	}

	public int getSummerTimeFlag() {
		return mSummerTimeFlag;
	}

	public void setSummerTimeFlag(int summerTimeFlag) {
		mSummerTimeFlag = summerTimeFlag;
	}

	public void setTimezone(int timezone) {
		mTimezone = timezone;
	}

	public String getTimeZoneCode() {
		return mTimeZoneCode;
	}

	public void setTimeZoneCode(String timeZoneCode) {
		mTimeZoneCode = timeZoneCode;
	}

	public void setPricePrecision(int pricePrecision) {
		mPricePrecision = pricePrecision;
	}

	public void setTypeItems(ArrayList<TypeItem> typeItems) {
		mTypeItems = typeItems;
	}
}

/*
 * Mutable snapshot of one security's quote, filled field by field through setters and read back
 * through getters with no checks or conversions. Number fields start at zero and object fields at
 * null until set, so a reader cannot tell an unset price from a real zero. The stock identity is
 * the one derived value: getStock builds it once from code, code type and name and caches it, and
 * getSpecialMarker reads through it. Nested data such as order-book levels, leading stocks and
 * financials are held by reference exactly as passed in.
 */
package com.wellebex.quotewidget.item;

import java.util.ArrayList;

import com.wellebex.quotewidget.utils.QWQuoteBase;

/**
 * 一只证券的实时行情快照。价格已按价格单位换算；涨跌、涨跌幅是显示文本（如 "0.12"、"1.23%"、"--"）。
 */
public class Realtime {

	/**
	 * 一档买卖盘
	 */
	public static class PriceVolumeItem {
		/** 价格 **/
		public double price;
		/** 数量（股） **/
		public long volume;
		/** 委托笔数 **/
		public int entrustCount;
		/** 第一档的委托队列（Level-2），可以为 null **/
		public ArrayList<Integer> entrustQueue;

		/**
		 * All fields start at zero or null; the queue stays null unless a caller fills it.
		 */
		public PriceVolumeItem() {
		}
	}

	/**
	 * Cached identity; null until setStock is called or the first getStock call builds it.
	 */
	private Stock mStock;
	/**
	 * Code, code type and name feed the lazily built stock, so set them before the first getStock
	 * call.
	 */
	private String mCode;
	private String mCodeType;
	private String mName;

	private String mIndustryCode;
	private String mCurrency;
	private String mChiSpellingGrp;
	/** 时间戳 HHMMSSmmm **/
	private long mTimestamp;
	private int mTradeMinutes;
	/**
	 * Raw status code; isHalt treats 7 and 21 as suspended, and no other value is interpreted
	 * here.
	 */
	private int mTradeStatus;

	/**
	 * Prices are already divided by the price unit, and 0.0 also means not set.
	 */
	private double mNewPrice;
	private double mPreClosePrice;
	private double mOpenPrice;
	private double mHighPrice;
	private double mLowPrice;
	private double mClosePrice;
	private double mAveragePrice;
	private double mWeightingAveragePrice;
	private double mHighLimitPrice;
	private double mLowLimitPrice;
	private double m52WeekHighPrice;
	private double m52WeekLowPrice;
	/** 盘前盘后价 **/
	private double mBeforeAfterPrice;

	/**
	 * Display strings, not numbers: they may hold a percent sign or a placeholder such as "--", so
	 * check them before parsing.
	 */
	private String mPriceChange;
	private String mPriceChangePrecent;
	private String mMin5Chgpct;
	/**
	 * Stored as an int with no getter, unlike the string change fields.
	 */
	private int mAmplitude;

	/**
	 * Volume is a long to hold large share counts; the money total has a plain and a precise
	 * variant, set independently and neither derived from the other.
	 */
	private long mTotalVolume;
	private double mTotalMoney;
	private double mPreciseTotalMoney;
	/** 现手 **/
	private long mCurrent;
	/** 内盘 **/
	private long mInside;
	/** 外盘 **/
	private long mOutside;
	/** 成交笔数 **/
	private int mTradeNumber;
	/** 每手股数，0 为未知 **/
	private int mHand;

	/**
	 * Order-book ratios as set by the feed; nothing here recomputes them from the price lists.
	 */
	private float mEntrustRate;
	private long mEntrustDiff;
	private float mVolumeRatio;
	private double mTurnoverRatio;

	/**
	 * Null until setFinancial is called, so callers check it before reading its text fields.
	 */
	private FinancialItem mFinancial;

	/** 基金净值 **/
	private double mFundValue;
	private double mIOPV;
	private double mIpoPrice;
	private int mIssueDate;
	private int mExpireDate;

	/** 权证 / 期权 **/
	private String mCallPut;
	private String mUnderlying;
	private long mGammaIndex;
	private long mRealLeverage;
	private double mOptionPrice;
	private int mExerciseDate;
	private double mExercisePrice;

	/** 期货：持仓量、持仓变化、昨持仓、结算价、昨结算 **/
	private long mFuturesAmount;
	/**
	 * Kept separately from the current and previous open interest; no code here derives the delta
	 * from them.
	 */
	private long mFuturesAmountDelta;
	private long mFuturesPrevAmount;
	private double mFuturesSettlement;
	private double mFuturesPrevSettlement;

	/** 指数 / 板块：上涨家数、下跌家数、总家数、领涨、领跌 **/
	private int mRiseCount;
	private int mFallCount;
	private int mTotalStocks;
	/**
	 * The leading lists hold nested Realtime snapshots, each with its own lazily built stock.
	 */
	private ArrayList<Realtime> mRiseLeading;
	private ArrayList<Realtime> mFallLeading;

	/**
	 * Order-book sides, null until set; the lists are stored and returned by reference, so edits
	 * by a reader show up here.
	 */
	private ArrayList<PriceVolumeItem> mBuyPriceList;
	private ArrayList<PriceVolumeItem> mSellPriceList;

	/**
	 * Empty snapshot; every field waits for its setter.
	 */
	public Realtime() {
	}

	/**
	 * Never null: without setStock the stock is built from code, code type and name.
	 */
	public Stock getStock() {
		// Builds the stock from this snapshot's current fields on the first call only. Later
		// changes to code, code type or name do not reach the cached stock unless setStock
		// replaces it.
		if (mStock == null) {
			mStock = QWQuoteBase.createStock(this);
		}
		return mStock;
	}

	/**
	 * Passing null makes the next getStock rebuild the stock from the fields.
	 */
	public void setStock(Stock stock) {
		mStock = stock;
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String code) {
		mCode = code;
	}

	public String getCodeType() {
		return mCodeType;
	}

	public void setCodeType(String codeType) {
		mCodeType = codeType;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	/**
	 * The marker is kept on the stock.
	 */
	public long getSpecialMarker() {
		// Reading the marker also builds and caches the stock if none exists yet.
		return getStock().getSpecialMarker();
	}

	public void setIndustryCode(String industryCode) {
		mIndustryCode = industryCode;
	}

	public void setCurrency(String currency) {
		mCurrency = currency;
	}

	public void setChiSpellingGrp(String chiSpellingGrp) {
		mChiSpellingGrp = chiSpellingGrp;
	}

	/**
	 * Packed as HHMMSSmmm in one long, so 09:30:00.500 is 93000500 with the leading zero lost;
	 * integer division by 10000000 gives the hour, here 9.
	 */
	public long getTimestamp() {
		return mTimestamp;
	}

	public void setTimestamp(long timestamp) {
		mTimestamp = timestamp;
	}

	public int getTradeMinutes() {
		return mTradeMinutes;
	}

	public void setTradeMinutes(int tradeMinutes) {
		mTradeMinutes = tradeMinutes;
	}

	public int getTradeStatus() {
		return mTradeStatus;
	}

	public void setTradeStatus(int tradeStatus) {
		mTradeStatus = tradeStatus;
	}

	/**
	 * 停牌：交易状态 7 或 21。
	 */
	public boolean isHalt() {
		// Only codes 7 and 21 count as halted; for example, status 0 or 2 returns false.
		return mTradeStatus == 7 || mTradeStatus == 21;
	}

	public double getNewPrice() {
		return mNewPrice;
	}

	public void setNewPrice(double newPrice) {
		mNewPrice = newPrice;
	}

	public double getPreClosePrice() {
		return mPreClosePrice;
	}

	public void setPreClosePrice(double preClosePrice) {
		mPreClosePrice = preClosePrice;
	}

	public double getOpenPrice() {
		return mOpenPrice;
	}

	public void setOpenPrice(double openPrice) {
		mOpenPrice = openPrice;
	}

	public double getHighPrice() {
		return mHighPrice;
	}

	public void setHighPrice(double highPrice) {
		mHighPrice = highPrice;
	}

	public double getLowPrice() {
		return mLowPrice;
	}

	public void setLowPrice(double lowPrice) {
		mLowPrice = lowPrice;
	}

	public void setClosePrice(double closePrice) {
		mClosePrice = closePrice;
	}

	public double getAveragePrice() {
		return mAveragePrice;
	}

	public void setAveragePrice(double averagePrice) {
		mAveragePrice = averagePrice;
	}

	public double getWeightingAveragePrice() {
		return mWeightingAveragePrice;
	}

	public void setWeightingAveragePrice(double weightingAveragePrice) {
		mWeightingAveragePrice = weightingAveragePrice;
	}

	/**
	 * Alias that writes the same weighted average field as setWeightingAveragePrice.
	 */
	public void setWeightAveragePrice(double weightAveragePrice) {
		setWeightingAveragePrice(weightAveragePrice);
	}

	public double getHighLimitPrice() {
		return mHighLimitPrice;
	}

	public void setHighLimitPrice(double highLimitPrice) {
		mHighLimitPrice = highLimitPrice;
	}

	public double getLowLimitPrice() {
		return mLowLimitPrice;
	}

	public void setLowLimitPrice(double lowLimitPrice) {
		mLowLimitPrice = lowLimitPrice;
	}

	public double get52WeekHighPrice() {
		return m52WeekHighPrice;
	}

	public void set52WeekHighPrice(double price) {
		m52WeekHighPrice = price;
	}

	public double get52WeekLowPrice() {
		return m52WeekLowPrice;
	}

	public void set52WeekLowPrice(double price) {
		m52WeekLowPrice = price;
	}

	/**
	 * 0.0 when no pre- or post-market price was set.
	 */
	public double getBeforeAfterPrice() {
		return mBeforeAfterPrice;
	}

	public void setBeforeAfterPrice(double beforeAfterPrice) {
		mBeforeAfterPrice = beforeAfterPrice;
	}

	public String getPriceChange() {
		return mPriceChange;
	}

	public void setPriceChange(String priceChange) {
		mPriceChange = priceChange;
	}

	/**
	 * Returns the stored text untouched, for example "1.23%" or "--".
	 */
	public String getPriceChangePrecent() {
		return mPriceChangePrecent;
	}

	public void setPriceChangePrecent(String priceChangePrecent) {
		mPriceChangePrecent = priceChangePrecent;
	}

	public void setMin5Chgpct(String min5Chgpct) {
		mMin5Chgpct = min5Chgpct;
	}

	public void setAmplitude(int amplitude) {
		mAmplitude = amplitude;
	}

	public long getTotalVolume() {
		return mTotalVolume;
	}

	public void setTotalVolume(long totalVolume) {
		mTotalVolume = totalVolume;
	}

	public double getTotalMoney() {
		return mTotalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		mTotalMoney = totalMoney;
	}

	public double getPreciseTotalMoney() {
		return mPreciseTotalMoney;
	}

	public void setPreciseTotalMoney(double preciseTotalMoney) {
		mPreciseTotalMoney = preciseTotalMoney;
	}

	public long getCurrent() {
		return mCurrent;
	}

	public void setCurrent(long current) {
		mCurrent = current;
	}

	public long getInside() {
		return mInside;
	}

	public void setInside(long inside) {
		mInside = inside;
	}

	public long getOutside() {
		return mOutside;
	}

	public void setOutside(long outside) {
		mOutside = outside;
	}

	public void setTradeNumber(int tradeNumber) {
		mTradeNumber = tradeNumber;
	}

	/**
	 * Shares per lot; 0 means unknown, so guard before dividing a share volume by it.
	 */
	public int getHand() {
		return mHand;
	}

	public void setHand(int hand) {
		mHand = hand;
	}

	public float getEntrustRate() {
		return mEntrustRate;
	}

	public void setEntrustRate(float entrustRate) {
		mEntrustRate = entrustRate;
	}

	public long getEntrustDiff() {
		return mEntrustDiff;
	}

	public void setEntrustDiff(long entrustDiff) {
		mEntrustDiff = entrustDiff;
	}

	public float getVolumeRatio() {
		return mVolumeRatio;
	}

	public void setVolumeRatio(float volumeRatio) {
		mVolumeRatio = volumeRatio;
	}

	public double getTurnoverRatio() {
		return mTurnoverRatio;
	}

	public void setTurnoverRatio(double turnoverRatio) {
		mTurnoverRatio = turnoverRatio;
	}

	/**
	 * Returned by reference, so changes to the item are seen by every holder of this snapshot.
	 */
	public FinancialItem getFinancial() {
		return mFinancial;
	}

	public void setFinancial(FinancialItem financial) {
		mFinancial = financial;
	}

	public double getFundValue() {
		return mFundValue;
	}

	public void setFundValue(double fundValue) {
		mFundValue = fundValue;
	}

	public double getIOPV() {
		return mIOPV;
	}

	public void setIOPV(double iopv) {
		mIOPV = iopv;
	}

	public void setIpoPrice(double ipoPrice) {
		mIpoPrice = ipoPrice;
	}

	public void setIssueDate(int issueDate) {
		mIssueDate = issueDate;
	}

	public void setExpireDate(int expireDate) {
		mExpireDate = expireDate;
	}

	public void setCallPut(String callPut) {
		mCallPut = callPut;
	}

	public void setUnderlying(String underlying) {
		mUnderlying = underlying;
	}

	public void setGammaIndex(long gammaIndex) {
		mGammaIndex = gammaIndex;
	}

	public void setRealLeverage(long realLeverage) {
		mRealLeverage = realLeverage;
	}

	public void setOptionPrice(double optionPrice) {
		mOptionPrice = optionPrice;
	}

	public void setExerciseDate(int exerciseDate) {
		mExerciseDate = exerciseDate;
	}

	public void setExercisePrice(double exercisePrice) {
		mExercisePrice = exercisePrice;
	}

	/**
	 * The open interest fields stay 0 for non-futures snapshots unless they are set.
	 */
	public long getFuturesAmount() {
		return mFuturesAmount;
	}

	public void setFuturesAmount(long futuresAmount) {
		mFuturesAmount = futuresAmount;
	}

	public long getFuturesAmountDelta() {
		return mFuturesAmountDelta;
	}

	public void setFuturesAmountDelta(long futuresAmountDelta) {
		mFuturesAmountDelta = futuresAmountDelta;
	}

	public long getFuturesPrevAmount() {
		return mFuturesPrevAmount;
	}

	public void setFuturesPrevAmount(long futuresPrevAmount) {
		mFuturesPrevAmount = futuresPrevAmount;
	}

	public double getFuturesSettlement() {
		return mFuturesSettlement;
	}

	public void setFuturesSettlement(double futuresSettlement) {
		mFuturesSettlement = futuresSettlement;
	}

	public double getFuturesPrevSettlement() {
		return mFuturesPrevSettlement;
	}

	public void setFuturesPrevSettlement(double futuresPrevSettlement) {
		mFuturesPrevSettlement = futuresPrevSettlement;
	}

	/**
	 * Breadth counts for an index or block; the total is stored as given, not summed from the rise
	 * and fall counts.
	 */
	public int getRiseCount() {
		return mRiseCount;
	}

	public void setRiseCount(int riseCount) {
		mRiseCount = riseCount;
	}

	public int getFallCount() {
		return mFallCount;
	}

	public void setFallCount(int fallCount) {
		mFallCount = fallCount;
	}

	public int getTotalStocks() {
		return mTotalStocks;
	}

	public void setTotalStocks(int totalStocks) {
		mTotalStocks = totalStocks;
	}

	/**
	 * Returned by reference, and null until set.
	 */
	public ArrayList<Realtime> getRiseLeading() {
		return mRiseLeading;
	}

	public void setRiseLeading(ArrayList<Realtime> riseLeading) {
		mRiseLeading = riseLeading;
	}

	public ArrayList<Realtime> getFallLeading() {
		return mFallLeading;
	}

	public void setFallLeading(ArrayList<Realtime> fallLeading) {
		mFallLeading = fallLeading;
	}

	/**
	 * The same list instance passed to setBuyPriceList, or null; an entrustQueue on its items may
	 * also be null.
	 */
	public ArrayList<PriceVolumeItem> getBuyPriceList() {
		return mBuyPriceList;
	}

	public void setBuyPriceList(ArrayList<PriceVolumeItem> buyPriceList) {
		mBuyPriceList = buyPriceList;
	}

	/**
	 * Mirrors the buy side: the stored list by reference, or null.
	 */
	public ArrayList<PriceVolumeItem> getSellPriceList() {
		return mSellPriceList;
	}

	public void setSellPriceList(ArrayList<PriceVolumeItem> sellPriceList) {
		mSellPriceList = sellPriceList;
	}
}

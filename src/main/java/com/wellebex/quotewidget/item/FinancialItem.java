/*
 * Plain holder of preformatted text for one security's financial figures, read and written through
 * getters and setters with no parsing. Every field starts null. Eight fields have setters, while
 * ROE and holder count have only getters.
 */
package com.wellebex.quotewidget.item;

/**
 * 个股财务数据，均为已格式化的显示文本。
 */
public class FinancialItem {
	/** 市盈率 **/
	private String mPE;
	/** 市净率 **/
	private String mPBRate;
	/** 每股收益 **/
	private String mEPS;
	/** 净资产收益率 **/
	private String mROE;
	/** 总市值 **/
	private String mMarketValue;
	/** 流通市值 **/
	private String mCirculationValue;
	/** 总股本 **/
	private String mTotalShares;
	/** 流通股本 **/
	private String mCirculationShares;
	/** 每股净资产 **/
	private String mNetAsset;
	/** 股东户数 **/
	private String mStockHolders;

	/**
	 * Takes no arguments; fields are filled one by one through the setters.
	 */
	public FinancialItem() {
	}

	/**
	 * Returns the text exactly as set, or null before setPE is called.
	 */
	public String getPE() {
		return mPE;
	}

	public void setPE(String pe) {
		mPE = pe;
	}

	public String getPBRate() {
		return mPBRate;
	}

	public void setPBRate(String pbRate) {
		mPBRate = pbRate;
	}

	public String getEPS() {
		return mEPS;
	}

	public void setEPS(String eps) {
		mEPS = eps;
	}

	/**
	 * Nothing sets it, so it stays null.
	 */
	public String getROE() {
		return mROE;
	}

	public String getMarketValue() {
		return mMarketValue;
	}

	public void setMarketValue(String marketValue) {
		mMarketValue = marketValue;
	}

	public String getCirculationValue() {
		return mCirculationValue;
	}

	public void setCirculationValue(String circulationValue) {
		mCirculationValue = circulationValue;
	}

	public String getTotalShares() {
		return mTotalShares;
	}

	public void setTotalShares(String totalShares) {
		mTotalShares = totalShares;
	}

	public String getCirculationShares() {
		return mCirculationShares;
	}

	public void setCirculationShares(String circulationShares) {
		mCirculationShares = circulationShares;
	}

	public String getNetAsset() {
		return mNetAsset;
	}

	public void setNetAsset(String netAsset) {
		mNetAsset = netAsset;
	}

	/**
	 * Nothing sets it, so it stays null.
	 */
	public String getStockHolders() {
		return mStockHolders;
	}
}

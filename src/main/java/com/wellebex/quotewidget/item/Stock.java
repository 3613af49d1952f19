package com.wellebex.quotewidget.item;

import java.io.Serializable;

import com.wellebex.quotewidget.utils.QWQuoteBase;

/**
 * 股票（证券）基本信息：代码、名称、代码类型（如 "XSHG.ESA.M"）、昨收和特殊标记。
 * 经 Bundle.putSerializable 传递，故实现 Serializable。
 */
public class Stock implements Serializable {

	private static final long serialVersionUID = 4279113582706458801L;

	/**
	 * 产品类型，由代码类型推出，没有 setter。
	 */
	public enum ProductType {
		PRODUCT_STOCK, PRODUCT_INDEX, PRODUCT_FUND, PRODUCT_FURTURE
	}

	/** 股票代码 **/
	private String mStockCode;
	/** 股票名称 **/
	private String mStockName;
	/** 代码类型，同时也是市场类型 **/
	private String mCodeType;
	/** 昨收价 **/
	private double mPreClosePrice;
	/** 特殊标记，位见 QWQuoteBase.SpecialMark **/
	private long mSpecialMarker;

	public Stock() {
	}

	public Stock(String code, String codeType) {
		mStockCode = code;
		mCodeType = codeType;
	}

	public String getStockCode() {
		return mStockCode;
	}

	public void setStockCode(String code) {
		mStockCode = code;
	}

	public String getStockName() {
		return mStockName;
	}

	public void setStockName(String name) {
		mStockName = name;
	}

	public String getCodeType() {
		return mCodeType;
	}

	public void setCodeType(String codeType) {
		mCodeType = codeType;
	}

	/**
	 * The full code type: serializeStock writes it before the last '-' and parseStock reads it
	 * back as the code type.
	 */
	public String getMarketType() {
		return mCodeType;
	}

	public double getPreClosePrice() {
		return mPreClosePrice;
	}

	public void setPreClosePrice(double preClosePrice) {
		mPreClosePrice = preClosePrice;
	}

	public long getSpecialMarker() {
		return mSpecialMarker;
	}

	public void setSpecialMarker(long specialMarker) {
		mSpecialMarker = specialMarker;
	}

	/**
	 * Never null: futures, funds and indexes by code type, anything else is a stock.
	 */
	public ProductType getProductType() {
		if (QWQuoteBase.isFuture(this)) {
			return ProductType.PRODUCT_FURTURE;
		}
		if (QWQuoteBase.isFund(this)) {
			return ProductType.PRODUCT_FUND;
		}
		if (QWQuoteBase.isIndex(this)) {
			return ProductType.PRODUCT_INDEX;
		}
		return ProductType.PRODUCT_STOCK;
	}
}

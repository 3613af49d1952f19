/*
 * Holds one trading session as an open and a close time in int form, storable through Java
 * serialization.
 */
package com.wellebex.quotewidget.item;

import java.io.Serializable;

/**
 * 商品交易时间段
 */
public class TradeTime implements Serializable{
	
	/**
	 * 打开时间
	 */
	private int mOpenTime;
	/**
	 * 关闭时间
	 */
	private int mCloseTime;
	/**
	 * A fixed value lets serialized instances load after compatible class changes; changing it
	 * makes older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -2536562569718650947L;

	/**
	 * Both values are stored as given, with no check that open precedes close.
	 */
	public TradeTime(int mOpenTime, int mCloseTime) {
		super();
		this.mOpenTime = mOpenTime;
		this.mCloseTime = mCloseTime;
	}
	/**
	 * 获得指定时间段的精确打开的时间值
	 * @return 时间
	 */
	public int getOpenTime() {
		return mOpenTime;
	}
	public void setOpenTime(int mOpenTime) {
		this.mOpenTime = mOpenTime;
	}
	/**
	 * 获得指定时间段的精确关闭的时间值
	 * @return 时间
	 */
	public int getCloseTime() {
		return mCloseTime;
	}
	public void setCloseTime(int mCloseTime) {
		this.mCloseTime = mCloseTime;
	}
	
}

/*
 * Holds the tick-by-tick trade list for one Stock, together with a per-hand figure. The setter
 * stores the list by reference and the getter returns it, so callers share it and can change it.
 */
package com.wellebex.quotewidget.item;

import java.util.ArrayList;

/**
 * 分笔成交汇总
 * 
 */
public class DealDetails {
	private Stock mStock;

	private float perhand;

	/** 此股票交易明细 **/
	private ArrayList<StockTickItem> mDealDetails;

	public ArrayList<StockTickItem> getDealDetails() {
		return mDealDetails;
	}

	public void setDealDetails(ArrayList<StockTickItem> dealDetails) {
		this.mDealDetails = dealDetails;
	}

	public float getPerHand() {
		return perhand;
	}

	public void setPerHand(float perhand) {
		this.perhand = perhand;
	}

	public Stock getStock() {
		return mStock;
	}

	public void setStock(Stock mStock) {
		this.mStock = mStock;
	}

}

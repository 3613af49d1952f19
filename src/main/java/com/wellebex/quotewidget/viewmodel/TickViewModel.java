/*
 * Holds the DealDetails for the tick list by reference; the getter returns null until a setter
 * call.
 */
package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.DealDetails;

/**
 * 分笔成交（明细）
 */
public class TickViewModel extends ViewModel {

	private DealDetails mDealDetails;

	public DealDetails getDealDetailsData() {
		return mDealDetails;
	}

	public void setDealDetailsData(DealDetails dealDetails) {
		mDealDetails = dealDetails;
	}
}

/*
 * Describes one shareholder entry of the kind kept in StockMeansInfoData's tenShareHolderLists: an
 * institutional flag plus holdSum, pctOfTotalShares and shLst, all as text.
 */
package com.wellebex.quotewidget.item;

public class StockFinalInfoTenShareHolder {

	//tenShareHolderLists
	private boolean isInsti;//是否机构股东
	private String holdSum;//持有数量
	private String pctOfTotalShares;//占总股本比例
	private String shLst;//股东名称
	
	
	public String getHoldSum() {
		return holdSum;
	}
	public String getPctOfTotalShares() {
		return pctOfTotalShares;
	}
	public String getShLst() {
		return shLst;
	}
	/**
	 * Defaults to false until setInsti is called, so an entry with no flag supplied counts as
	 * non-institutional.
	 */
	public boolean isInsti() {
		return isInsti;
	}
	
	public void setHoldSum(String holdSum) {
		this.holdSum = holdSum;
	}
	public void setInsti(boolean isInsti) {
		this.isInsti = isInsti;
	}
	public void setPctOfTotalShares(String pctOfTotalShares) {
		this.pctOfTotalShares = pctOfTotalShares;
	}
	public void setShLst(String shLst) {
		this.shLst = shLst;
	}
	
}

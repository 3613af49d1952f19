/*
 * Holds one company's per-share and balance-sheet figures as text, filled through setters and read
 * back through matching getters, with no parsing, validation or derived values.
 */
package com.wellebex.quotewidget.item;

public class StockFinalInfoData{
	//final info
	private String basicEps;//基本每股收益
	/**
	 * Kept as strings like every figure here, so callers get the value exactly as supplied, and
	 * any number format or unit choice lies with whoever sets it.
	 */
	private String eps;//每股收益
	private String ebitps;//每股息税前利润
	private String naps;//每股净资产(最新)
	private String totalAssets;//总资产
	private String totalShareHolderEquity;//股东权益合计（不含少数股东权益）
	private String totalNonCurrentAssets;//非流动资产合计
	private String totalCurrentAssets;//流动资产合计
	private String totalOperRevenueps;//每股营业总收入
	/**
	 * totalLiability and totalCurrentLiability are stored independently, as are the asset totals,
	 * and nothing here checks that a current part stays within its total.
	 */
	private String totalLiability;// 总负债
	private String totalCurrentLiability;// 流动负债合计
	/**
	 * Every getter returns the stored string unchanged, which is null when its setter was never
	 * called.
	 */
	public String getBasicEps() {
		return basicEps;
	}
	public String getEbitps() {
		return ebitps;
	}
	public String getEps() {
		return eps;
	}
	public String getNaps() {
		return naps;
	}
	public String getTotalAssets() {
		return totalAssets;
	}
	public String getTotalCurrentAssets() {
		return totalCurrentAssets;
	}
	public String getTotalCurrentLiability() {
		return totalCurrentLiability;
	}
	public String getTotalLiability() {
		return totalLiability;
	}
	public String getTotalNonCurrentAssets() {
		return totalNonCurrentAssets;
	}
	public String getTotalOperRevenueps() {
		return totalOperRevenueps;
	}
	public String getTotalShareHolderEquity() {
		return totalShareHolderEquity;
	}
	
	/**
	 * Setters accept any string, including null or non-numeric text, and replace the earlier value
	 * without checking that it parses as a number.
	 */
	public void setBasicEps(String basicEps) {
		this.basicEps = basicEps;
	}
	public void setEbitps(String ebitps) {
		this.ebitps = ebitps;
	}
	public void setEps(String eps) {
		this.eps = eps;
	}
	public void setNaps(String naps) {
		this.naps = naps;
	}
	public void setTotalAssets(String totalAssets) {
		this.totalAssets = totalAssets;
	}
	public void setTotalCurrentAssets(String totalCurrentAssets) {
		this.totalCurrentAssets = totalCurrentAssets;
	}
	public void setTotalCurrentLiability(String totalCurrentLiability) {
		this.totalCurrentLiability = totalCurrentLiability;
	}
	public void setTotalLiability(String totalLiability) {
		this.totalLiability = totalLiability;
	}
	public void setTotalNonCurrentAssets(String totalNonCurrentAssets) {
		this.totalNonCurrentAssets = totalNonCurrentAssets;
	}
	public void setTotalOperRevenueps(String totalOperRevenueps) {
		this.totalOperRevenueps = totalOperRevenueps;
	}
	public void setTotalShareHolderEquity(String totalShareHolderEquity) {
		this.totalShareHolderEquity = totalShareHolderEquity;
	}
	
}

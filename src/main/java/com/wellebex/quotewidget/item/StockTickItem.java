/*
 * Holds one intraday trade tick as primitive fields written through setters and read through
 * getters, with no checks or derived values.
 */
package com.wellebex.quotewidget.item;

public class StockTickItem {
	
	private int  minutes				;//分时分钟
	/**
	 * transKind and tradeFlag are raw int codes with no constants defined here, so their meaning
	 * comes from whoever sets them.
	 */
	private int  transKind				;//买卖标志 C4  (周期分时和全日分时用)
	private double price				;//成交价格 F10
	private int  count				;//成交量
	private int  tradeFlag			;//逐笔成交标志 (周期分时和全日分时用)
	/**
	 * Declared long unlike the int fields, so a running total above 2147483647 still fits.
	 */
	private long totalVolume			;//成交总量
	
	public int getMinutes() {
		return minutes;
	}
	public double getPrice() {
		return price;
	}
	public long getTotalVolume() {
		return totalVolume;
	}
	public int getTradeFlag() {
		return tradeFlag;
	}
	public int getTransKind() {
		return transKind;
	}
	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setTotalVolume(long totalVolume) {
		this.totalVolume = totalVolume;
	}
	public void setTradeFlag(int tradeFlag) {
		this.tradeFlag = tradeFlag;
	}
	public void setTransKind(int transKind) {
		this.transKind = transKind;
	}
	
}

/*
 * Groups fund net-value records: Data wraps a list of Item entries, each holding a date and four
 * double figures, all set and read through plain accessors.
 */
package com.wellebex.quotewidget.item;

import java.util.ArrayList;
import java.util.Date;

/**
 * 基金数据结构
 */
public class StockFundNetWorth {
	public static class Data{

		/**
		 * Starts as an empty list, so the getter returns non-null unless null is set; it returns
		 * the live list, so callers' additions change this Data.
		 */
		private ArrayList<Item> fundNetWorthItems = new ArrayList<StockFundNetWorth.Item>();

		public ArrayList<Item> getFundNetWorthItems() {
			return fundNetWorthItems;
		}

		/**
		 * Keeps the passed list by reference without copying, so later changes to it show up here.
		 */
		public void setFundNetWorthItems(ArrayList<Item> fundNetWorthItems) {
			this.fundNetWorthItems = fundNetWorthItems;
		}
	}
	/**
	 * 基金净值item
	 */
	public static class Item{
		/**
		 * Date is mutable and stored and returned by reference; the double fields default to 0.0
		 * until set, which cannot be told apart from a real zero.
		 */
		private Date endDate;//净值日期
		protected double addUpUnitNetValue;		//累计单位净值
		protected double latestWeeklyYield;//最新7日年化收益率 
		protected double dailyProfit;
		protected double unitNetValue;//单位净值
		
		public double getAddUpUnitNetValue() {
			return addUpUnitNetValue;
		}
		public double getDailyProfit() {
			return dailyProfit;
		}
		public Date getEndDate() {
			return endDate;
		}
		public double getLatestWeeklyYield() {
			return latestWeeklyYield;
		}
		public double getUnitNetValue() {
			return unitNetValue;
		}
		public void setAddUpUnitNetValue(double addUpUnitNetValue) {
			this.addUpUnitNetValue = addUpUnitNetValue;
		}
		public void setDailyProfit(double dailyProfit) {
			this.dailyProfit = dailyProfit;
		}
		public void setEndDate(Date endDate) {
			this.endDate = endDate;
		}
		public void setLatestWeeklyYield(double latestWeeklyYield) {
			this.latestWeeklyYield = latestWeeklyYield;
		}
		public void setUnitNetValue(double unitNetValue) {
			this.unitNetValue = unitNetValue;
		}
		
	}
}

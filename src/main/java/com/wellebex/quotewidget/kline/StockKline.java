/*
 * Holds candlestick (K-line) price history: short period-type codes, a Data container pairing one
 * period code with a list of Item bars, and Item bars carrying prices, settlement, volume,
 * turnover, date and time. Data stores the period as an int, so any short constant widens into it
 * without a cast. Items are mutable records with public fields plus getters and setters.
 */
package com.wellebex.quotewidget.kline;

import java.util.ArrayList;

/**
 * K线（历史价格曲线）
 */
public class StockKline {

    /**
     * 数据类型：日线
     */
    public static final short PERIOD_TYPE_DAY = 0;

    /**
     * 数据类型：周线
     */
    public static final short PERIOD_TYPE_WEEK = 1;

    /**
     * 数据类型：月线
     */
    public static final short PERIOD_TYPE_MONTH = 2;

    /**
     * 数据类型：年线
     */
    public static final short PERIOD_TYPE_YEAR = 3;

    /**
     * 数据单位：1分钟
     */
    public static final short PERIOD_TYPE_MINUTE1 = 4;

    /**
     * 数据单位：5分钟
     */
    public static final short PERIOD_TYPE_MINUTE5 = 5;

    /**
     * 数据单位：15分钟
     */
    public static final short PERIOD_TYPE_MINUTE15 = 6;

    /**
     * 数据单位：30分钟
     */
    public static final short PERIOD_TYPE_MINUTE30 = 7;

    /**
     * 数据单位：60分钟
     */
    public static final short PERIOD_TYPE_MINUTE60 = 8;

    /**
     * K线数据结构定义
     */
    public static class Data {

        /**
         * Defaults to 0, which equals PERIOD_TYPE_DAY, so a Data whose period was never set reads
         * as daily.
         */
        protected int mPeroid;// K线周期
        /**
         * Stays null until setKlineDatas is called, and getKlineDatas then returns null.
         */
        protected ArrayList<Item> mKlineDatas;// K线数据集

        /**
         * Returns the stored list itself, so a caller that adds or removes items changes this
         * Data.
         */
        public ArrayList<Item> getKlineDatas() {
			return mKlineDatas;
		}

        public int getPeroid() {
            return mPeroid;
        }

        /**
         * Stores the caller's list reference, so the caller's later edits to that list show
         * through here.
         */
        public void setKlineDatas(ArrayList<Item> klineDatas) {
            this.mKlineDatas = klineDatas;
        }

        public void setPeroid(int peroid) {
            this.mPeroid = peroid;
        }
    }

    /**
     * K线项数据结构定义
     */
    public static class Item {
        //最高价
        public double highPrice = 0;
        //开盘价
        public double openPrice = 0;
        //最低价
        public double lowPrice = 0;
        //收盘价
        public double closePrice = 0;
        //结算价
        public double settlement = 0;
        //成交量
        public long volume = 0;
        //成交额
        public long money = 0;
        //K线周期的结束时间
        public int date = 0;
		//时间
        public int time = 0;

        /**
         * Every field starts at 0, so a price that was never set reads as zero rather than as
         * missing.
         */
        public double getClosePrice() {
            return closePrice;
        }

        /**
         * The getter widens to long, but setDate only takes an int, so stored dates stay within
         * int range.
         */
        public long getDate() {
            return date;
        }

        public double getHighPrice() {
            return highPrice;
        }

        public double getLowPrice() {
            return lowPrice;
        }

        public long getMoney() {
            return money;
        }

        public double getOpenPrice() {
            return openPrice;
        }

        public double getSettlement() {
            return settlement;
        }

        /**
         * Same as getDate: time is held as an int and only widened to long on read.
         */
        public long getTime() {
            return time;
        }

        public long getVolume() {
            return volume;
        }

        /**
         * Setters only assign, so low ≤ open, close ≤ high holds only if callers keep it.
         */
        public void setClosePrice(double closePrice) {
            this.closePrice = closePrice;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public void setHighPrice(double highPrice) {
            this.highPrice = highPrice;
        }

        public void setLowPrice(double lowPrice) {
            this.lowPrice = lowPrice;
        }

        public void setMoney(long money) {
            this.money = money;
        }

        public void setOpenPrice(double openPrice) {
            this.openPrice = openPrice;
        }

        public void setSettlement(double settlement) {
            this.settlement = settlement;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setVolume(long volume) {
            this.volume = volume;
        }
    }
}

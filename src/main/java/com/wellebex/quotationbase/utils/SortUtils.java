/*
 * Sorts quote view models with one shared comparator instance whose sort column and direction are
 * set beforehand through setters. compare reads both settings on each call. It picks a numeric
 * value from each model according to the sort type, treats a missing value as zero, and compares
 * in ascending order when the direction is 0 and descending when it is 1. Because the instance is
 * a process-wide singleton, a setting made for one list also applies to any later sort that uses
 * it, so callers should set both values right before each sort.
 */
package com.wellebex.quotationbase.utils;

import android.text.TextUtils;

import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.Comparator;

/**
 * @Title: SortUtils
 * @Description: 列表排序的实体
 */
public class SortUtils implements Comparator<RealtimeViewModel> {


    /**
     * Created eagerly, and the private constructor means every caller shares this one instance and
     * its settings.
     */
    private static SortUtils instance = new SortUtils();
    /**
     * The column to sort by. It is null until it is set, and then compare treats every pair as
     * equal.
     */
    private QWQuoteBase.SORT mSortType;
    /**
     * Sort direction: 0 means ascending, 1 means descending. The default of 0 sorts ascending.
     */
    private int mOrderType;

    private SortUtils() {
    }

    public static SortUtils getInstance() {
        return instance;
    }

    @Override
    public int compare(RealtimeViewModel o1, RealtimeViewModel o2) {
        RealtimeViewModel realtimeViewModel1 = o1;
        RealtimeViewModel realtimeViewModel2 = o2;
        int compareFlag = 0;
        //获取排序类型
        QWQuoteBase.SORT sort = getmSortType();
        //获取升降序列
        int order = getmOrderType();
        if (sort != null) {
            if (sort == QWQuoteBase.SORT.NEW_PRICE) {
                //最新价格
                Double m1 = realtimeViewModel1.getRealtime().getNewPrice();
                Double m2 = realtimeViewModel2.getRealtime().getNewPrice();
                // A null value counts as 0, so quotes with no price sort as if priced 0.00: first
                // when ascending and last when descending, next to real zero values.
                if (m1 == null || TextUtils.isEmpty(String.valueOf(m1)) || "--".equals(String.valueOf(m1))) {
                    m1 = 0.00;
                }

                if (m2 == null || TextUtils.isEmpty(String.valueOf(m2)) || "--".equals(String.valueOf(m2))) {
                    m2 = 0.00;
                }

                // Descending order is produced by swapping the arguments, not by negating the
                // result.
                if (order == 0) {
                    compareFlag = Double.compare(m1, m2);
                } else if (order == 1) {
                    compareFlag = Double.compare(m2, m1);
                }
            } else if (sort == QWQuoteBase.SORT.PRICE_CHANGE_PERCENT) {
                //涨跌幅
                String m1 = realtimeViewModel1.getRealtime().getPriceChangePrecent();
                String m2 = realtimeViewModel2.getRealtime().getPriceChangePrecent();
                if (null == m1 || TextUtils.isEmpty(m1) || "--".equals(m1)) {
                    m1 = "0.0";
                } else {
                    // The percent sign is removed before parsing, so "-3.25%" compares as -3.25.
                    // Empty, null or "--" compare as 0.0.
                    m1 = m1.replace("%", "");
                }
                if (null == m2 || TextUtils.isEmpty(m2) || "--".equals(m2)) {
                    m2 = "0.0";
                } else {
                    m2 = m2.replace("%", "");
                }
                if (order == 0) {
                    compareFlag = Double.compare(Double.parseDouble(m1), Double.parseDouble(m2));
                } else if (order == 1) {
                    compareFlag = Double.compare(Double.parseDouble(m2), Double.parseDouble(m1));
                }
            } else if (sort == QWQuoteBase.SORT.PRICE_CHANGE) {
                //涨跌额
                String m1 = realtimeViewModel1.getRealtime().getPriceChange();
                String m2 = realtimeViewModel2.getRealtime().getPriceChange();
                // Unlike the percent branch, no "%" is stripped here, and any other non-numeric
                // text makes Double.parseDouble throw out of compare, which aborts the sort.
                if (null == m1 || TextUtils.isEmpty(m1) || "--".equals(m1)) {
                    m1 = "0.0";
                }
                if (null == m2 || TextUtils.isEmpty(m2) || "--".equals(m2)) {
                    m2 = "0.0";
                }
                if (order == 0) {
                    compareFlag = Double.compare(Double.parseDouble(m1), Double.parseDouble(m2));
                } else if (order == 1) {
                    compareFlag = Double.compare(Double.parseDouble(m2), Double.parseDouble(m1));
                }
            } else if (sort == QWQuoteBase.SORT.TOTAL_VOLUME) {
                //成交量
                Long m1 = realtimeViewModel1.getRealtime().getTotalVolume();
                Long m2 = realtimeViewModel2.getRealtime().getTotalVolume();
                if (m1 == null || TextUtils.isEmpty(String.valueOf(m1)) || "--".equals(String.valueOf(m1))) {
                    m1 = 0L;
                }
                if (m2 == null || TextUtils.isEmpty(String.valueOf(m2)) || "--".equals(String.valueOf(m2))) {
                    m2 = 0L;
                }
                if (order == 0) {
                    compareFlag = Long.compare(m1, m2);
                } else if (order == 1) {
                    compareFlag = Long.compare(m2, m1);
                }
            } else if (sort == QWQuoteBase.SORT.MARKET_VALUE) {
                //市值
                Long m1 = realtimeViewModel1.getTotalMarketLongValue();
                Long m2 = realtimeViewModel2.getTotalMarketLongValue();
                if (m1 == null || TextUtils.isEmpty(String.valueOf(m1)) || "--".equals(String.valueOf(m1))) {
                    m1 = 0L;
                }
                if (m2 == null || TextUtils.isEmpty(String.valueOf(m2)) || "--".equals(String.valueOf(m2))) {
                    m2 = 0L;
                }
                if (order == 0) {
                    compareFlag = Long.compare(m1, m2);
                } else if (order == 1) {
                    compareFlag = Long.compare(m2, m1);
                }
            } else if (sort == QWQuoteBase.SORT.CHANGE_HAND_RATIO) {
                //换手率
                Double m1 = realtimeViewModel1.getRealtime().getTurnoverRatio();
                Double m2 = realtimeViewModel2.getRealtime().getTurnoverRatio();
                if (m1 == null || TextUtils.isEmpty(String.valueOf(m1)) || "--".equals(String.valueOf(m1))) {
                    m1 = 0.00;
                }
                if (m2 == null || TextUtils.isEmpty(String.valueOf(m2)) || "--".equals(String.valueOf(m2))) {
                    m2 = 0.00;
                }
                if (order == 0) {
                    compareFlag = Double.compare(m1, m2);
                } else if (order == 1) {
                    compareFlag = Double.compare(m2, m1);
                }
            }
        }

        return compareFlag;
    }


    public int getmOrderType() {
        return mOrderType;
    }


    public QWQuoteBase.SORT getmSortType() {
        return mSortType;
    }


    /**
     * Takes effect on the next compare call, so it must not be changed while a sort is running.
     */
    public void setmOrderType(int mOrderType) {
        this.mOrderType = mOrderType;
    }


    /**
     * Passing null or an unhandled type makes every pair compare as equal.
     */
    public void setmSortType(QWQuoteBase.SORT mSortType) {
        this.mSortType = mSortType;
    }
}

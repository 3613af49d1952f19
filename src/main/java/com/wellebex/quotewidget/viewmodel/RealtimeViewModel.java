/*
 * Turns the Realtime quote held in the inherited mRealtime field into numbers and display strings
 * for a quote widget. Most getters check mRealtime first and fall back to a fixed default, mostly
 * "--" for text and 0 for numbers, so a view can bind before a quote arrives or after reset()
 * clears it. Volume-like figures for stocks where QWQuoteBase.isHS is true are divided by the
 * per-hand share count to show hands, while other markets keep raw values. Financial ratios come
 * from the quote's FinancialItem, and the rise-leading getters read only the first entry of the
 * rise-leading list.
 */
package com.wellebex.quotewidget.viewmodel;

import android.text.TextUtils;

import com.wellebex.quotewidget.item.FinancialItem;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;

public class RealtimeViewModel extends ViewModel {
    /**
     * Fallbacks used when mRealtime is null: defaultTxt for text figures, defaultNum for the
     * market breadth counts, defaultValue for prices and defaultLValue for the comparable market
     * value.
     */
    private String defaultTxt = "--";
    private String defaultNum = "--";
    private double defaultValue = 0.0;
    private long defaultLValue = 0l;

    /**
     * Decimal places for the amplitude percentage; set once in the constructor and read only by
     * getAmplitude, not by the price getters.
     */
    private int mPricePrecision;

    @Override
    public Realtime getRealtime() {
        return mRealtime;
    }

    /**
     * Public and also reachable through the getter/setter pair near the end; nothing else in this
     * class reads it.
     */
    public String stockCodeTypeComplexShow;

    public double get52WeekHighPrice() {
        // The two 52-week getters read mRealtime without a null fallback, so a quote must be
        // loaded before calling them.
        return mRealtime.get52WeekHighPrice();
    }

    public double get52WeekLowPrice() {
        return mRealtime.get52WeekLowPrice();
    }

    public double getAveragePrice() {
        return mRealtime != null ? mRealtime.getAveragePrice() : defaultValue;
    }

    public int getTradeMinute() {
        return mRealtime == null ? 0 : mRealtime.getTradeMinutes();
    }

    public int getTradeStatus() {
        return mRealtime == null ? 19 : mRealtime.getTradeStatus();
    }

    public RealtimeViewModel() {
        // Precision is looked up with an empty code here, so it does not change with the stock
        // later loaded into mRealtime.
        mPricePrecision = QWFormatUtils.getPricePrecision("");
    }

    /**
     * 涨停价
     */
    public double getUpperLimitPrice() {
        return mRealtime == null ? 0 : mRealtime.getHighLimitPrice();
    }

    /**
     * 最新价
     */
    public double getNewPrice() {
        return mRealtime != null ? mRealtime.getNewPrice() : defaultValue;
    }

    /**
     * 昨收
     */
    public double getPreClosePrice() {
        return mRealtime != null ? mRealtime.getPreClosePrice() : defaultValue;
    }

    /**
     * 振幅
     */
    public String getAmplitude() {
        // Each of these three reads yields 0 without a quote, which makes the guard below leave
        // the result at "--".
        double high = getHighPrice();
        double low = getLowPrice();
        double yestclose = getPreClosePrice();

        String amplitude = defaultTxt;
        // Amplitude is shown only when high, low and previous close are non-zero, otherwise "--". Example:
        // high 10.50, low 9.90 and previous close 10.00 give (0.60 / 10.00) * 100 = 6, shown as
        // "6.00%" at two decimals.
        if (high != 0 && low != 0 && yestclose != 0) {
            double diff = high - low;
            amplitude = QWFormatUtils.format(mPricePrecision, (diff / yestclose) * 100) + "%";
        }

        return amplitude;
    }

    /**
     * 总金额
     */
    public String getTotalMoneyStr() {
        String result = defaultTxt;
        if (mRealtime != null) {
            // Prefers the precise turnover and falls back to the plain total only when the precise
            // value is exactly zero; the float literal widens to 0.0, so any non-zero precise
            // value wins.
            double v = mRealtime.getPreciseTotalMoney();
            if (v == 0.0f)
                v = mRealtime.getTotalMoney();

            result = QWFormatUtils.formatBigDouble(v);
        }

        return result;
    }

    public double getTotalMoney() {
        return mRealtime == null ? 0 : mRealtime.getTotalMoney();
    }

    public double getPreciseTotalMoney() {
        return mRealtime == null ? 0 : mRealtime.getPreciseTotalMoney();
    }

    /**
     * 总量
     */
    public long getTotalVolume() {
        // Converts shares to hands and rounds half up by adding 0.5 before the truncating cast:
        // 12,350 shares at 100 per hand give 123.5 + 0.5 = 124.0, so 124. There is no null
        // fallback, so a quote must be loaded first.
        float sph = getStocksPerHand();
        return (long) ((float) mRealtime.getTotalVolume() / sph + 0.5);
    }

    /**
     * 总量（带单位）
     */
    public String getTotalVolumeStr() {
        String s;
        // The first matching market check wins: isHk and isFuture stocks show the raw volume with
        // a fixed unit suffix appended, isHS stocks are divided by the per-hand count before
        // formatStockVolume, and all other stocks pass the raw volume to it.
        if (mRealtime == null) {
            s = defaultTxt;
        } else if (QWQuoteBase.isHk(mRealtime.getStock())) {
            s = QWFormatUtils.formatBigNumber((float) mRealtime.getTotalVolume()) + "\u80a1";
        } else if (QWQuoteBase.isFuture(mRealtime.getStock())) {
            s = QWFormatUtils.formatBigNumber((float) mRealtime.getTotalVolume()) + "\u624b";
        } else if (QWQuoteBase.isHS(mRealtime.getStock())) {
            float sph = getStocksPerHand();
            float volume = mRealtime.getTotalVolume() / sph;
            s = QWFormatUtils.formatStockVolume(mRealtime.getStock(), volume);
        } else {
            float volume = mRealtime.getTotalVolume();
            s = QWFormatUtils.formatStockVolume(mRealtime.getStock(), volume);
        }
        return s;
    }

    /**
     * 现量
     */
    public String getCurrent() {
        String s;
        if (mRealtime == null) {
            s = defaultTxt;
        } else {
            // The current volume goes to formatStockVolume as is, without the per-hand division
            // that getTotalVolumeStr applies to isHS stocks.
            long current = mRealtime.getCurrent();
            s = QWFormatUtils.formatStockVolume(mRealtime.getStock(), current);
        }
        return s;
    }

    /**
     * 换手率
     */
    public String getChangedHandRatio() {
        String s = defaultTxt;
        // 最新价为0（停牌）时不计算换手率
        if (mRealtime != null && mRealtime.getNewPrice() != 0.0) {
            double d = mRealtime.getTurnoverRatio();
            // A zero turnover ratio also stays "--" instead of showing a zero percentage.
            if (d != 0d) {
                s = QWFormatUtils.formatPercent(d);
            }
        }
        return s;
    }

    /**
     * 量比
     */
    public String getVolumeRatio() {
        // Always two decimals, independent of mPricePrecision.
        return mRealtime == null ? defaultTxt : QWFormatUtils.format(2, mRealtime.getVolumeRatio());
    }

    /**
     * 市盈（动）
     */
    public String getPE() {
        String s = defaultTxt;
        if (mRealtime != null) {
            // Each financial getter from here on returns "--" when either the quote or its
            // FinancialItem is missing; numeric values are turned into text with String.valueOf,
            // so they get no rounding or unit formatting.
            FinancialItem item = mRealtime.getFinancial();
            if (item != null) {
                s = String.valueOf(item.getPE());
            }
        }
        return s;
    }

    /**
     * 市净率
     */
    public String getPBRate() {
        String s = defaultTxt;
        if (mRealtime != null) {
            FinancialItem item = mRealtime.getFinancial();
            if (item != null) {
                s = String.valueOf(item.getPBRate());
            }
        }
        return s;
    }

    /**
     * ROE
     */
    public String getROE() {
        String s = defaultTxt;
        if (mRealtime != null) {
            FinancialItem item = mRealtime.getFinancial();
            if (item != null) {
                s = String.valueOf(item.getROE());
            }
        }
        return s;
    }

    /**
     * EPS
     */
    public String getEPS() {
        String s = defaultTxt;
        if (mRealtime != null) {
            FinancialItem item = mRealtime.getFinancial();
            if (item != null) {
                s = String.valueOf(item.getEPS());
            }
        }
        return s;
    }

    /**
     * 总市值
     */
    public String getTotalMarketValue() {
        String s = defaultTxt;
        if (mRealtime != null) {
            FinancialItem item = mRealtime.getFinancial();
            if (item != null) {
                // The item's market value text is returned as given, not reformatted here.
                s = item.getMarketValue();
            }
        }
        return s;
    }

    /**
     * 总市值,用于比较
     */
    public long getTotalMarketLongValue() {
        long lvalue = defaultLValue;
        if (mRealtime != null) {
            FinancialItem item = mRealtime.getFinancial();
            if (item != null) {
                // Parses the same text that getTotalMarketValue returns back into a long so values
                // can be compared; with no quote or FinancialItem it stays 0.
                lvalue = QWFormatUtils.stringAmountReturnLNumberValue(item.getMarketValue());
            }
        }
        return lvalue;
    }

    /**
     * 流通市值
     */
    public String getCirculationMarketValue() {
        String s = defaultTxt;

        if (mRealtime != null) {
            FinancialItem item = mRealtime.getFinancial();
            if (item != null) {
                s = item.getCirculationValue();
            }
        }
        return s;
    }

    /**
     * 每股净资产
     */
    public String getNetAsset() {
        String s = defaultTxt;
        if (mRealtime != null) {
            FinancialItem item = mRealtime.getFinancial();
            if (item != null) {
                s = String.valueOf(item.getNetAsset());
            }
        }
        return s;
    }

    /**
     * 总股本
     */
    public String getTotalShares() {
        String s = defaultTxt;
        if (mRealtime != null) {
            FinancialItem item = mRealtime.getFinancial();
            if (item != null) {
                s = item.getTotalShares();
            }
        }
        return s;
    }

    /**
     * 流通股本
     */
    public String getCirculationShares() {
        String s = defaultTxt;
        if (mRealtime != null) {
            FinancialItem item = mRealtime.getFinancial();
            if (item != null) {
                s = item.getCirculationShares();
            }
        }
        return s;
    }

    /**
     * 股东
     */
    public String getStockHolders() {
        String s = defaultTxt;
        if (mRealtime != null) {
            FinancialItem item = mRealtime.getFinancial();
            if (item != null) {
                s = String.valueOf(item.getStockHolders());
            }
        }
        return s;
    }

    /**
     * 每手股数，整数；没有行情或行情中为 0 时为 100
     */
    public int getPerHandAmount() {
        // Truncates the float per-hand count to an int; every per-hand division in this class goes
        // through this method or getStocksPerHand.
        return (int) getStocksPerHand();
    }

    /**
     * 昨日总持仓
     */
    public String getFuturesPrevAmount() {
        // The previous amount is divided by the per-hand count in double arithmetic, e.g. 250,000
        // / 100 = 2,500 before formatBigNumber; today's amount and its delta below are formatted
        // without that division.
        return mRealtime != null ? QWFormatUtils.formatBigNumber((double) mRealtime.getFuturesPrevAmount() / getPerHandAmount()) : defaultTxt;
    }

    /**
     * 昨日结算
     */
    public double getFuturesPrevSettlement() {
        return mRealtime != null ? mRealtime.getFuturesPrevSettlement() : 0.0;
    }

    /**
     * 今日总持仓
     */
    public String getFuturesAmount() {
        return mRealtime != null ? QWFormatUtils.formatBigNumber(mRealtime.getFuturesAmount()) : defaultTxt;
    }

    /**
     * 持仓增减
     */
    public String getFuturesAmountDelta() {
        return mRealtime != null ? QWFormatUtils.formatBigNumber(mRealtime.getFuturesAmountDelta()) : defaultTxt;
    }

    /**
     * 结算价
     */
    public double getFuturesSettlement() {
        return mRealtime != null ? mRealtime.getFuturesSettlement() : 0.0;
    }

    /**
     * 均
     */
    public double getWeightAveragedPrice() {
        return mRealtime != null ? mRealtime.getWeightingAveragePrice() : defaultValue;
    }

    /**
     * 最高
     */
    public double getHighPrice() {
        return mRealtime != null ? mRealtime.getHighPrice() : defaultValue;
    }

    /**
     * 最低
     */
    public double getLowPrice() {
        return mRealtime != null ? mRealtime.getLowPrice() : defaultValue;
    }

    /**
     * 今开
     */
    public double getOpenPrice() {
        return mRealtime != null ? mRealtime.getOpenPrice() : defaultValue;
    }

    /**
     * 委比
     */
    public String getEntrustRatio() {
        return mRealtime == null ? defaultTxt : QWFormatUtils.formatPercent(mRealtime.getEntrustRate());
    }

    /**
     * 委差
     */
    public String getEntrustDifference() {
        String s;
        if (mRealtime == null) {
            s = defaultTxt;
        } else {
            int perHandAmount = getPerHandAmount();
            // Shown with zero decimals after dividing the entrust difference by the per-hand
            // count, e.g. 35,000 / 100 = 350.
            s = QWFormatUtils.format(0, mRealtime.getEntrustDiff() / perHandAmount);
        }

        return s;
    }

    /**
     * 外盘 目前只有沪深股票需要正确显示手数
     */
    public String getOutside() {
        // Only isHS stocks are converted to hands; the value is cast to double first so a partial
        // hand survives until formatBigNumber, e.g. 150 / 100 = 1.5. Other markets format the raw
        // value.
        return mRealtime == null ? defaultTxt : QWQuoteBase.isHS(mRealtime.getStock()) ?
                QWFormatUtils.formatBigNumber((double) mRealtime.getOutside() / getPerHandAmount()) : QWFormatUtils.formatBigNumber(mRealtime.getOutside());
    }

    /**
     * 内盘 目前只有沪深股票需要正确显示手数
     */
    public String getInside() {
        return mRealtime == null ? defaultTxt : QWQuoteBase.isHS(mRealtime.getStock()) ?
                QWFormatUtils.formatBigNumber((double) mRealtime.getInside() / getPerHandAmount()) : QWFormatUtils.formatBigNumber(mRealtime.getInside());
    }

    /**
     * 领涨股列表
     */
    public ArrayList<Realtime> getRiseLeadingStocks() {
        // Null when no quote is loaded, so callers must check before iterating.
        return mRealtime != null ? mRealtime.getRiseLeading() : null;
    }

    /**
     * 领涨股名
     */
    public String getRiseLeadingStockName() {
        try {
            // Only the first entry of the rise-leading list is used; any exception while reading
            // it also yields "--".
            if (mRealtime != null) {
                ArrayList<Realtime> rise = mRealtime.getRiseLeading();
                if (rise != null && rise.size() > 0) {
                    Realtime stockLead = rise.get(0);
                    if (stockLead != null) {
                        return stockLead.getName();
                    }
                }
            }
        } catch (Exception e) {
            return defaultTxt;
        }
        return defaultTxt;
    }

    /**
     * 领涨股代码
     */
    public String getRiseLeadingStockCode() {
        // Same lookup as the name getter but without the try/catch, so an exception from the list
        // or item reaches the caller.
        if (mRealtime != null) {
            ArrayList<Realtime> rise = mRealtime.getRiseLeading();
            if (rise != null && rise.size() > 0) {
                Realtime stockLead = rise.get(0);
                if (stockLead != null) {
                    return stockLead.getCode();
                }
            }
        }
        return defaultTxt;
    }

    /**
     * 领涨股显示代码
     */
    public String getRiseLeadingDisplayCode() {
        try {
            if (mRealtime != null) {
                ArrayList<Realtime> rise = mRealtime.getRiseLeading();
                if (rise != null && rise.size() > 0) {
                    Realtime stockLead = rise.get(0);
                    if (stockLead != null) {
                        return QWQuoteBase.getDisplayCode(stockLead.getStock());
                    }
                }
            }
        } catch (Exception e) {
            return defaultTxt;
        }
        return defaultTxt;
    }

    /**
     * 领涨股涨跌值
     */
    public String getRiseLeadingStockPriceChange() {
        if (mRealtime != null) {
            ArrayList<Realtime> rise = mRealtime.getRiseLeading();
            if (rise != null && rise.size() > 0) {
                Realtime stockLead = rise.get(0);
                if (stockLead != null) {
                    return stockLead.getPriceChange();
                }
            }
        }
        // Falls back to "0.00" rather than "--", so a missing leading stock reads as an unchanged
        // price.
        return "0.00";
    }

    /**
     * 领涨股涨跌幅
     */
    public String getRiseLeadingStockPriceChangePercent() {
        if (mRealtime != null) {
            ArrayList<Realtime> rise = mRealtime.getRiseLeading();
            if (rise != null && rise.size() > 0) {
                Realtime stockLead = rise.get(0);
                if (stockLead != null) {
                    return stockLead.getPriceChangePrecent();
                }
            }
        }
        // This fallback keeps the percent symbol, "0.00%", unlike getPriceChangePercent, which
        // falls back to "0.00".
        return "0.00%";
    }

    /**
     * 领涨股最新价
     */
    public double getRiseLeadingStockNewPrice() {
        if (mRealtime != null) {
            ArrayList<Realtime> rise = mRealtime.getRiseLeading();
            if (rise != null && rise.size() > 0) {
                Realtime stockLead = rise.get(0);
                if (stockLead != null) {
                    return stockLead.getNewPrice();
                }
            }
        }
        return 0.0;
    }

    /**
     * 领涨股昨收
     */
    public double getRiseLeadingStockPreclose() {
        if (mRealtime != null) {
            ArrayList<Realtime> rise = mRealtime.getRiseLeading();
            if (rise != null && rise.size() > 0) {
                Realtime stockLead = rise.get(0);
                if (stockLead != null) {
                    return stockLead.getPreClosePrice();
                }
            }
        }
        return 0.0;
    }

    /**
     * 买盘
     */
    public ArrayList<Realtime.PriceVolumeItem> getBuyPriceList() {
        // Null without a quote; getEntrustBuy and getEntrustSell iterate these same lists.
        return mRealtime == null ? null : mRealtime.getBuyPriceList();
    }

    /**
     * 卖盘
     */
    public ArrayList<Realtime.PriceVolumeItem> getSellPriceList() {
        return mRealtime == null ? null : mRealtime.getSellPriceList();
    }

    /**
     * 股票的总数量
     */
    public String getStockTotalCount() {
        String count = mRealtime != null ? QWFormatUtils.formatBigNumber(mRealtime.getTotalStocks()) : defaultNum;
        // The formatted count is normalised: an empty result or "--" from the formatter, like a
        // missing quote, ends as defaultNum.
        if (TextUtils.isEmpty(count) || "--".equals(count)) {
            count = defaultNum;
        }
        return count;
    }

    /**
     * 上涨的股票数量
     */
    public String getRiseCount() {
        String count = mRealtime != null ? QWFormatUtils.formatBigNumber(mRealtime.getRiseCount()) : defaultNum;
        if (TextUtils.isEmpty(count) || "--".equals(count)) {
            count = defaultNum;
        }
        return count;
    }

    /**
     * 持平的股票数量
     */
    public String getFlatCount() {
        // The flat count is derived rather than read: total minus falling minus rising, e.g. 4,000
        // - 1,500 - 2,300 = 200.
        String count = mRealtime != null ? QWFormatUtils.formatBigNumber(mRealtime.getTotalStocks() - mRealtime.getFallCount() - mRealtime.getRiseCount()) : defaultNum;
        if (TextUtils.isEmpty(count) || "--".equals(count)) {
            count = defaultNum;
        }
        return count;
    }

    /**
     * 下跌的股票数量
     */
    public String getFallCount() {
        String count = mRealtime != null ? QWFormatUtils.formatBigNumber(mRealtime.getFallCount()) : defaultNum;
        if (TextUtils.isEmpty(count) || "--".equals(count)) {
            count = defaultNum;
        }
        return count;
    }

    /**
     * 获取涨跌值
     */
    public String getPriceChange() {
        return mRealtime == null ? "0.00" : mRealtime.getPriceChange();
    }

    /**
     * 获取涨跌幅
     */
    public String getPriceChangePercent() {
        return mRealtime == null ? "0.00" : mRealtime.getPriceChangePrecent();
    }

    /**
     * 买盘委托总量
     */
    public int getEntrustBuy() {
        int buy = 0;

        if (mRealtime != null) {
            // Adds up the volume of every buy level as an int; with no quote the sum stays 0.
            ArrayList<Realtime.PriceVolumeItem> list = mRealtime.getBuyPriceList();
            for (Realtime.PriceVolumeItem item : list) {
                buy += item.volume;
            }
        }

        return buy;
    }

    /**
     * 卖盘委托总量
     */
    public int getEntrustSell() {

        int sell = 0;
        if (mRealtime != null) {
            ArrayList<Realtime.PriceVolumeItem> list = mRealtime.getSellPriceList();
            // Sums the sell levels the same way as getEntrustBuy sums the buy levels.
            for (Realtime.PriceVolumeItem item : list) {
                sell += item.volume;
            }
        }

        return sell;
    }

    /**
     * 跌停价
     */
    public double getLowerLimitPrice() {
        return mRealtime == null ? 0 : mRealtime.getLowLimitPrice();
    }

    public String getFundValue() {
        return mRealtime != null ? String.valueOf(mRealtime.getFundValue()) : defaultTxt;
    }

    /**
     * 溢价
     */
    public String getPremium() {
        if (mRealtime != null) {
            double iopv = mRealtime.getIOPV();
            double newPrice = mRealtime.getNewPrice();
            // Premium is the new price minus IOPV, formatted as a price for the quote's code type,
            // e.g. 1.050 - 1.000 = 0.050; there is no zero check here, so an IOPV of 0 shows the
            // new price itself.
            double premium = newPrice - iopv;
            return QWFormatUtils.formatPrice(mRealtime.getCodeType(), premium);

        }
        return defaultTxt;
    }

    /**
     * 溢价率
     */
    public String getPremiumRate() {
        if (mRealtime != null) {
            double iopv = mRealtime.getIOPV();
            double newPrice = mRealtime.getNewPrice();
            // The rate is a fraction handed to formatPercent, e.g. (1.050 - 1.000) / 1.000 = 0.05;
            // a zero IOPV gives "--" instead of dividing.
            double premiumRate = iopv != 0 ? (newPrice - iopv) / iopv : 0;
            return iopv != 0 ? QWFormatUtils.formatPercent(premiumRate) : defaultTxt;
        }

        return defaultTxt;
    }

    public String getIOPV() {
        return mRealtime != null ? QWFormatUtils.formatPrice(mRealtime.getCodeType(), mRealtime.getIOPV()) : defaultTxt;
    }

    /**
     * 溢折价
     */
    public String getDEBTPremium() {
        if (mRealtime != null) {
            // Difference of new price and fund value, turned into text with String.valueOf and
            // therefore not rounded to any precision.
            double premiumRate = mRealtime.getNewPrice() - mRealtime.getFundValue();

            return String.valueOf(premiumRate);
        }

        return defaultTxt;
    }

    /**
     * 溢折价率
     */
    public String getDEBTPremiumRate() {
        // The zero check on fund value prevents dividing by zero; e.g. new price 102 and fund
        // value 100 give 0.02, which is passed to formatPercent.
        if (mRealtime != null && mRealtime.getFundValue() != 0) {
            double newPrice = mRealtime.getNewPrice();
            double fundValue = mRealtime.getFundValue();

            double premiumRate = (newPrice - fundValue) / fundValue;

            return QWFormatUtils.formatPercent(premiumRate);
        }
        return defaultTxt;
    }

    public String getLiangBi() {
        // Always "--", whatever the quote holds.
        return defaultTxt;
    }

    public String getStockCodeTypeComplexShow() {
        return stockCodeTypeComplexShow;
    }

    public void setStockCodeTypeComplexShow(String stockCodeTypeComplexShow) {
        this.stockCodeTypeComplexShow = stockCodeTypeComplexShow;
    }

    public double getBeforeAfterPrice() {
        // Reads mRealtime with no fallback, so a quote must be loaded before calling.
        return mRealtime.getBeforeAfterPrice();
    }

    public void reset() {
        // Drops the quote so getters with a null check return their defaults; mPricePrecision and
        // stockCodeTypeComplexShow are kept.
        mRealtime = null;
    }
}

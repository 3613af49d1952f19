/*
 * Turns one realtime quote model into display-ready cells for a ranking widget. getRankFieldValue
 * maps a numeric field id to a RankResult holding the text, a color and that same id as its key.
 * The model is shared state installed through setRealTimeViewModel and read by every other method,
 * so it must be set before values are requested. Price-like cells are colored by comparing a price
 * against a baseline, which is the previous close or, for futures, the previous settlement. An id
 * that matches no case returns a RankResult on which no setter was called.
 */
package com.wellebex.quotewidget.item;

import android.text.TextUtils;

import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

public class RankViewData {
    /**
     * Single source for every value produced here; null switches all output to the "--"
     * placeholder.
     */
    private RealtimeViewModel realTimeViewModel;

    /**
     * Returns "--" only when no model is set; the stock is read without a null check, so a set
     * model must carry a stock.
     */
    private String getShowName() {
        return realTimeViewModel == null ? "--" : realTimeViewModel.getStock().getStockName();
    }

    /**
     * Formatting is delegated with the stock so that precision follows that instrument; a null
     * stock yields "--".
     */
    protected String getPrice(double dPrice, int status, Stock stock) {
        if (stock != null) {
            return QWFormatUtils.formatPrice(stock, dPrice);
        }
        return "--";
    }

    /**
     * Builds one cell for the given field id; the three color arguments are caller overrides for
     * the leading-stock and name/code cells, with Integer.MIN_VALUE meaning none was supplied.
     */
    public RankResult getRankFieldValue(int field,int riseLeadingCodeColor,int riseLeadingPriceChangePercentColor,int riseLeadingNameColor){
        RankResult rankResult = new RankResult();
        // Without a model every field id gets the same white "--" cell with key 0, so callers
        // cannot tell which field was asked for.
        if (realTimeViewModel == null) {
            rankResult.setColor(QWColorUtils.COLOR_WHITE);
            rankResult.setValue("--");
            rankResult.setKey(0);
            return rankResult;
        }
        double newPrice = realTimeViewModel.getNewPrice();
        // This baseline drives every up/down color below and the "+" sign on change fields.
        double dPrevClose = realTimeViewModel.getPreClosePrice();
        if (QWQuoteBase.isFuture(realTimeViewModel.getStock())) { // 如果是期货，则参与计算的"前收"为昨结
            dPrevClose = realTimeViewModel.getFuturesPrevSettlement();
        }
        int iStatus = realTimeViewModel.getTradeStatus();

        // Computed once and shared by the current-price and change cells; e.g. newPrice 10.5
        // against baseline 10.0 gives whatever getColor returns for a rise.
        int color = QWColorUtils.getColor(newPrice, dPrevClose);

        switch (field) {
            case 4098:
                // Integer.MIN_VALUE means the caller supplied no color, so the neutral
                // color is used instead.
                if (riseLeadingCodeColor == Integer.MIN_VALUE) {
                    rankResult.setColor(QWColorUtils.COLOR_WHITE);
                } else {
                    rankResult.setColor(riseLeadingCodeColor);
                }
                rankResult.setValue(getShowName());
                rankResult.setKey(4098);
                break;
            case 4097:
                rankResult.setColor(QWColorUtils.COLOR_WHITE);
                rankResult.setValue(getShowCode());
                rankResult.setKey(4097);
                break;
            case 4116://涨跌幅
                rankResult.setColor(color);
                // The "+" is added only when strictly above the baseline; at or below it the
                // model's string is used as is, e.g. 10.0 against 10.0 shows no sign.
                rankResult.setValue(newPrice > dPrevClose ? "+" + realTimeViewModel.getPriceChangePercent() : realTimeViewModel.getPriceChangePercent());
                rankResult.setKey(4116);
                break;
            case 4118:
                rankResult.setColor(QWColorUtils.COLOR_WHITE);
                rankResult.setValue(realTimeViewModel.getTotalMoneyStr());
                rankResult.setKey(4118);
                break;
            case 4117: //涨跌
                rankResult.setColor(color);
                rankResult.setValue(newPrice > dPrevClose ? "+" + realTimeViewModel.getPriceChange() : realTimeViewModel.getPriceChange());
                rankResult.setKey(4117);
                break;
            case 4099:  //现价
                rankResult.setColor(color);
                rankResult.setValue(getPrice(newPrice, iStatus, realTimeViewModel.getStock()));
                rankResult.setKey(4099);
                break;
            case 4103:  //最高
                double maxPrice = realTimeViewModel.getHighPrice();
                // High, low and open are each colored against the baseline, not against the
                // current price, so a high of 10.2 on a 10.0 baseline counts as up even if the
                // current price is down.
                rankResult.setColor(QWColorUtils.getColor(maxPrice, dPrevClose));
                rankResult.setValue(getPrice(maxPrice, iStatus, realTimeViewModel.getStock()));
                rankResult.setKey(4103);
                break;
            case 4104:  //最低
                double minPrice = realTimeViewModel.getLowPrice();
                rankResult.setColor(QWColorUtils.getColor(minPrice, dPrevClose));
                rankResult.setValue(getPrice(minPrice, iStatus, realTimeViewModel.getStock()));
                rankResult.setKey(4104);
                break;
            case 4100:  //开盘
                double openPrice = realTimeViewModel.getOpenPrice();
                rankResult.setColor(QWColorUtils.getColor(openPrice, dPrevClose));
                rankResult.setValue(getPrice(openPrice, iStatus, realTimeViewModel.getStock()));
                rankResult.setKey(4100);
                break;
            case 4115:
                rankResult.setColor(QWColorUtils.COLOR_WHITE);
                rankResult.setValue(realTimeViewModel.getChangedHandRatio());
                rankResult.setKey(4115);
                break;
            case 4101:  //昨收
                rankResult.setColor(QWColorUtils.COLOR_WHITE);
                // The raw double is shown without getPrice formatting, so 12.3 appears as "12.3"
                // and no per-stock precision is applied.
                rankResult.setValue(Double.toString(dPrevClose));
                rankResult.setKey(4101);
                break;
            case 4119:  //总手
                rankResult.setColor(QWColorUtils.COLOR_WHITE);
                rankResult.setValue(realTimeViewModel.getTotalVolumeStr());
                rankResult.setKey(4119);
                break;
            case 4120:
                rankResult.setColor(QWColorUtils.COLOR_WHITE);
                rankResult.setValue(realTimeViewModel.getChangedHandRatio());
                rankResult.setKey(4120);
                break;
            case 4133:
                // This name cell takes its override from riseLeadingNameColor, while the 4098 and
                // 4135 cells use riseLeadingCodeColor.
                if (riseLeadingNameColor == Integer.MIN_VALUE) {
                    rankResult.setColor(QWColorUtils.COLOR_WHITE);
                } else {
                    rankResult.setColor(riseLeadingNameColor);
                }
                rankResult.setValue(getShowName());
                rankResult.setKey(4133);
                break;
            case 4135://领涨股名称
                if (riseLeadingCodeColor == Integer.MIN_VALUE) {
                    rankResult.setColor(QWColorUtils.COLOR_WHITE);
                } else {
                    rankResult.setColor(riseLeadingCodeColor);
                }
                rankResult.setValue(realTimeViewModel.getRiseLeadingStockName());
                rankResult.setKey(4135);
                break;
            case 4134://涨跌幅
                rankResult.setColor(color);
                rankResult.setValue(realTimeViewModel.getPriceChangePercent());
                rankResult.setKey(4134);
                break;
            case 4136://领涨股代码
                // Both this cell and 4144 take their override color from
                // riseLeadingPriceChangePercentColor.
                rankResult.setValue(realTimeViewModel.getRiseLeadingStockCode());
                if (riseLeadingPriceChangePercentColor == Integer.MIN_VALUE) {
                    rankResult.setColor(QWColorUtils.COLOR_WHITE);
                } else {
                    rankResult.setColor(riseLeadingPriceChangePercentColor);
                }
                rankResult.setKey(4136);
                break;
            case 4137: // 领涨股涨跌幅
                String sPriceChangePercent = realTimeViewModel.getRiseLeadingStockPriceChangePercent();
                rankResult.setValue(sPriceChangePercent);

                // 颜色根据数值的正负判断
                double priceChangePercent = 0;
                // Only the text before the first "%" is parsed, e.g. "3.25%" gives 3.25; an empty
                // string, one without "%", or one that fails to parse leaves the value at 0.
                if (!TextUtils.isEmpty(sPriceChangePercent) && sPriceChangePercent.contains("%")) {
                    String strTrim = sPriceChangePercent.substring(0, sPriceChangePercent.indexOf("%"));
                    if (!TextUtils.isEmpty(strTrim)) {
                        try {
                            priceChangePercent = Double.parseDouble(strTrim);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Positive values turn red and gain a "+" prefix; zero uses the caller's color as
                // passed; negative values such as "-1.2%" turn green and keep their text.
                if (priceChangePercent > 0) {
                    rankResult.setColor(QWColorUtils.COLOR_RED);
                    rankResult.setValue("+" + sPriceChangePercent);
                } else if (priceChangePercent == 0) {
                    rankResult.setColor(riseLeadingPriceChangePercentColor);
                } else {
                    rankResult.setColor(QWColorUtils.COLOR_GREEN);
                }
                rankResult.setKey(4137);
                break;
            case 4144://领涨股精简代码
                rankResult.setValue(realTimeViewModel.getRiseLeadingDisplayCode());
                if (riseLeadingPriceChangePercentColor == Integer.MIN_VALUE) {
                    rankResult.setColor(QWColorUtils.COLOR_WHITE);
                } else {
                    rankResult.setColor(riseLeadingPriceChangePercentColor);
                }
                rankResult.setKey(4144);
                break;
            case 4192://持仓量
                rankResult.setColor(QWColorUtils.COLOR_WHITE);
                rankResult.setValue(realTimeViewModel.getFuturesAmount());
                rankResult.setKey(4192);
                break;
            case 4193://持仓量变化
                rankResult.setColor(QWColorUtils.COLOR_WHITE);
                rankResult.setValue(realTimeViewModel.getFuturesAmountDelta());
                rankResult.setKey(4193);
                break;
            case 4161: //溢价率
                // Parsed the same way as the leading-stock percentage, but no "+" prefix is added
                // for positive rates.
                String srPremiumRate = realTimeViewModel.getPremiumRate();
                rankResult.setValue(realTimeViewModel.getPremiumRate());

                // 颜色根据数值的正负判断
                double fPremiumRate = 0;
                if (!TextUtils.isEmpty(srPremiumRate) && srPremiumRate.contains("%")) {
                    String strTrim = srPremiumRate.substring(0, srPremiumRate.indexOf("%"));
                    if (!TextUtils.isEmpty(strTrim)) {
                        try {
                            fPremiumRate = Double.parseDouble(strTrim);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Red above zero, the caller's color at zero or when parsing yielded nothing,
                // green below zero.
                if (fPremiumRate > 0) {
                    rankResult.setColor(QWColorUtils.COLOR_RED);
                } else if (fPremiumRate == 0) {
                    rankResult.setColor(riseLeadingPriceChangePercentColor);
                } else {
                    rankResult.setColor(QWColorUtils.COLOR_GREEN);
                }

                rankResult.setKey(4161);
                break;
            case 4160:
                rankResult.setColor(QWColorUtils.COLOR_WHITE);
                // The model's string is passed through unchanged in white.
                rankResult.setValue(realTimeViewModel.getIOPV());
                rankResult.setKey(4160);

                break;
        }
        return rankResult;
    }


    public RealtimeViewModel getRealTimeViewModel() {
        return realTimeViewModel;
    }

    /**
     * Prefers the model's combined code display and falls back to the plain stock code when that
     * is null or empty; the 4097 field reuses this.
     */
    public String getShowCode() {
        if (realTimeViewModel == null) return "--";

        String strCodeComplexShow = realTimeViewModel.getStockCodeTypeComplexShow();
        if (TextUtils.isEmpty(strCodeComplexShow)) {
            strCodeComplexShow = realTimeViewModel.getStock().getStockCode();
        }
        return strCodeComplexShow;
    }

    /**
     * Replacing the model changes what every later call returns; passing null brings back the
     * placeholder output.
     */
    public void setRealTimeViewModel(RealtimeViewModel realTimeViewModel) {
        this.realTimeViewModel = realTimeViewModel;
    }
}

/*
 * Turns quote numbers into display text and back. format rounds half-up to fixed decimals through
 * BigDecimal, the price helpers take their decimals from the code type via QWQuoteBase, and
 * withUnit scales by 亿 or 万 before formatting. The volume and big-number helpers build on these,
 * while stringAmountReturnLNumberValue reverses the unit suffix.
 */
package com.wellebex.quotewidget.utils;

import android.text.TextUtils;

import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.quotewidget.item.Stock;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * 行情数字的显示格式。结果都是字符串；NaN 或无穷大（如除以 0 的每手股数）显示为 "--"。小数点总是 "."，
 * 不分千位，所以价格文字可以再被 Double.valueOf 读回。
 */
public class QWFormatUtils {

    private static final String EMPTY = "--";
    private static final double WAN = 10000d;
    private static final double YI = 100000000d;

    /**
     * 固定小数位，四舍五入，例如 format(2, 3.456) 为 "3.46"
     */
    public static String format(int decimals, double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return EMPTY;
        }
        // BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 rounds to
        // 2.68 instead of dropping to 2.67 as its binary value would.
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    public static int getPricePrecision(String codeType) {
        return QWQuoteBase.getPricePrecision(codeType);
    }

    /**
     * 价格，小数位按市场类型（默认 2 位），例如 0 为 "0.00"
     */
    public static String formatPrice(String codeType, double price) {
        return format(getPricePrecision(codeType), price);
    }

    public static String formatPrice(Stock stock, double price) {
        // A null stock passes a null code type on to getPricePrecision.
        return formatPrice(stock == null ? null : stock.getCodeType(), price);
    }

    /**
     * 涨跌额，与价格同样的小数位。正数不带 "+"（由显示处按价格比较后加上），负数带 "-"。
     */
    public static String formatPriceChange(Stock stock, double change) {
        return formatPrice(stock, change);
    }

    /**
     * 比率转百分数，例如 0.0325 为 "3.25%"
     */
    public static String formatPercent(double ratio) {
        if (Double.isNaN(ratio) || Double.isInfinite(ratio)) {
            return EMPTY;
        }
        // Scaled before rounding: -0.01234 becomes -1.234 and then "-1.23%".
        return format(2, ratio * 100) + "%";
    }

    /**
     * 大数带单位：满一万为 "1.23万"，满一亿为 "1.20亿"；一万以下最多两位小数，去掉末尾的 0（123、0.5）。
     */
    public static String formatBigNumber(double value) {
        if (Math.abs(value) < WAN) {
            // Below 1万 only; NaN and infinities fail the test above and reach withUnit's "--".
            // stripTrailingZeros turns 100.00 into 1E+2, which toPlainString prints as "100".
            return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        }
        return withUnit(value, 2);
    }

    public static String formatBigNumber(float value) {
        return formatBigNumber((double) value);
    }

    public static String formatBigNumber(long value) {
        return formatBigNumber((double) value);
    }

    /**
     * 金额，同 formatBigNumber
     */
    public static String formatBigDouble(double value) {
        return formatBigNumber(value);
    }

    /**
     * 成交量带单位：沪深和期货为手（调用者已按每手股数换算），其他市场为股
     */
    public static String formatStockVolume(Stock stock, double volume) {
        String result = formatBigNumber(volume);
        // Keeps "--" free of a unit, so a NaN volume does not show as "--手".
        if (EMPTY.equals(result)) {
            return result;
        }
        // For example 12345 in an HS market gives 1.2345万, rounded to "1.23万手".
        return result + (QWQuoteBase.isHS(stock) || QWQuoteBase.isFuture(stock) ? "手" : "股");
    }

    /**
     * HHmm 转 "HH:mm"，例如 930 为 "09:30"
     */
    public static String formatTime(int time) {
        // Splits by 100: 1455 gives 14 and 55, "14:55"; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", time / 100, time % 100);
    }

    /**
     * 逐笔时间 HHmmssSSS 转 "HH:mm:ss"，例如 "93012000" 为 "09:30:12"（小时补 0）
     */
    public static String formatZhubiTime(String time) {
        String result = GmuUtils.formatZhubiTime(time);
        return result.length() == 7 ? "0" + result : result;
    }

    /**
     * 以元（或股）为单位的数字文字带单位，例如 "1234567890" 为 "12.35亿"；不是数字时为 "--"
     */
    public static String numberToStringWithUnit(String num, int decimals) {
        try {
            return withUnit(Double.parseDouble(num), decimals);
        } catch (NumberFormatException e) {
            return EMPTY;
        }
    }

    /**
     * 以亿为单位的数字文字（如股本，亿股）带单位，例如 "12.5" 为 "12.50亿"，"0.35" 为 "3500.00万"
     */
    public static String numberToStringWithUnit2(String num, int decimals) {
        try {
            return withUnit(Double.parseDouble(num) * YI, decimals);
        } catch (NumberFormatException e) {
            return EMPTY;
        }
    }

    /**
     * formatBigNumber 的反向：例如 "1.23亿" 为 123000000，"4.5万" 为 45000；"--" 等不能读的文字为 0
     */
    public static long stringAmountReturnLNumberValue(String amount) {
        // Null or empty text reads as 0.
        if (TextUtils.isEmpty(amount)) {
            return 0;
        }
        double unit = 1;
        if (amount.endsWith("亿")) {
            unit = YI;
        } else if (amount.endsWith("万")) {
            unit = WAN;
        }
        if (unit != 1) {
            // Only one trailing unit is removed; what is left must parse as a plain number, else
            // the catch returns 0.
            amount = amount.substring(0, amount.length() - 1);
        }
        try {
            // Rounds rather than truncates, so a product just under a whole number, as decimal
            // fractions times 1e8 can give, lands on it.
            return Math.round(Double.parseDouble(amount) * unit);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String withUnit(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return EMPTY;
        }
        double abs = Math.abs(value);
        // Bounds are inclusive and checked before rounding: 99999999 stays under 亿, giving
        // 9999.9999万 and then "10000.00万" at two decimals.
        if (abs >= YI) {
            return format(decimals, value / YI) + "亿";
        } else if (abs >= WAN) {
            return format(decimals, value / WAN) + "万";
        }
        // Unlike formatBigNumber, trailing zeros stay: 5 with two decimals is "5.00".
        return format(decimals, value);
    }
}

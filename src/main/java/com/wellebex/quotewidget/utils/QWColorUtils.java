package com.wellebex.quotewidget.utils;

/**
 * 行情颜色。涨红跌绿，平盘为中性色；三种价格颜色可由 gmu 配置（style.standard）通过 setPriceColor 改写。
 */
public class QWColorUtils {

    /** 涨 */
    public static int COLOR_RED = 0xFFD61100;
    /** 跌 */
    public static int COLOR_GREEN = 0xFF2D8133;
    /** 平（也用于停牌），浅色背景上用深灰而不是白色 */
    public static int COLOR_WHITE = 0xFF333333;

    /** 图表边框 */
    public static int BORDER_COLOR = 0xFFDDDDDD;
    /** 十字光标线 */
    public static int FOCUS_LINE_COLOR = 0xFF666666;
    /** 焦点信息中的文字（成交量） */
    public static int CHAR_COLOR = 0xFF333333;
    /** 分时价格线 */
    public static int TREND_PRICE_LINE_COLOR = 0xFF4A90E2;
    /** 分时价格线下方的半透明填充 */
    public static int TREND_PRICE_LINE_COLOR_BG = 0x334A90E2;
    /** 分时均价线 */
    public static int TREND_AVERAGE_LINE_COLOR = 0xFFF5A623;
    /** 焦点价格标签：底色、边框、文字 */
    public static int TREND_FOCUSDATA_CUR_PRICE_BG_COLOR = 0xFFFFFFFF;
    public static int TREND_FOCUSDATA_CUR_PRICE_BG_COLOR_STROKE = 0xFF4A90E2;
    public static int TREND_FOCUSDATA_CUR_PRICE_TEXT_COLOR = 0xFF4A90E2;
    /** MA5, MA10, MA30 */
    public static int[] MA_COLOR = { 0xFFF5A623, 0xFF4A90E2, 0xFFE040FB };

    /**
     * 大于基准为涨色，小于为跌色，相等为平色
     */
    public static int getColor(double value, double base) {
        if (value > base) {
            return COLOR_RED;
        } else if (value < base) {
            return COLOR_GREEN;
        }
        return COLOR_WHITE;
    }

    /**
     * Callers pass Integer.MIN_VALUE for a colour missing from the config; that colour keeps its
     * current value.
     */
    public static void setPriceColor(int riseColor, int fallColor, int flatColor) {
        if (riseColor != Integer.MIN_VALUE) {
            COLOR_RED = riseColor;
        }
        if (fallColor != Integer.MIN_VALUE) {
            COLOR_GREEN = fallColor;
        }
        if (flatColor != Integer.MIN_VALUE) {
            COLOR_WHITE = flatColor;
        }
    }
}

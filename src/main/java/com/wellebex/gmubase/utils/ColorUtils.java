package com.wellebex.gmubase.utils;

import com.wellebex.quotewidget.utils.QWColorUtils;

/**
 * 涨跌颜色，与行情组件共用 QWColorUtils 的颜色设置
 */
public class ColorUtils {

	/**
	 * @param newPrice 当前价
	 * @param comparePrice 比较价（如昨收）
	 * @return 大于为涨色，小于为跌色，相等为平色
	 */
	public static int getColor(double newPrice, double comparePrice) {
		return QWColorUtils.getColor(newPrice, comparePrice);
	}
}

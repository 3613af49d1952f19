/*
 * Mutable cell filled through setters; the value is null and the color 0 until set, and the key
 * can only be written.
 */
package com.wellebex.quotewidget.item;

/**
 * 排行表格的一个单元格：显示值、颜色和字段键。
 */
public class RankResult {
	private String mValue;
	private int mColor;
	private int mKey;

	public RankResult() {
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		mValue = value;
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public void setKey(int key) {
		mKey = key;
	}
}

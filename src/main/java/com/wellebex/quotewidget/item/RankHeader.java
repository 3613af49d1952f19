/*
 * Describes either a table column, built with key, sort and order, or a navigation tab, built with
 * name and value; fields a form does not set keep Java defaults. Fields are public, and the head
 * widget changes ascending on the shared objects, so one list drives both the drawn arrows and the
 * sort state.
 */
package com.wellebex.quotewidget.item;

import com.wellebex.quotewidget.utils.QWQuoteBase;

/**
 * 排行表格的一列表头，或导航栏的一个标签页。
 */
public class RankHeader {
	/** 字段键（4097 起），对应 RankViewData.getRankFieldValue 的 field **/
	public int key;
	/** 显示名称 **/
	public String name;
	/** 标签页的值：排行视图序号或 F10 文件键，点击时交给 loadData **/
	public String value;
	public String extra;
	/** 是否固定列 **/
	public boolean isFixed;
	/** 是否可排序 **/
	public boolean isSortable;
	public QWQuoteBase.SORT sortType;
	/** 排序方向，-1 为不排序 **/
	public int ascending = -1;
	/**
	 * 0 means no head color; the head widget also treats Integer.MIN_VALUE that way.
	 */
	public int headFontColor;
	public int selectedFontColor;
	/** 内容字号和颜色，0 为使用默认 **/
	public int contentFontSize;
	public int contentFontColor;

	public RankHeader(int key, String name, String extra, boolean isFixed, boolean isSortable,
			QWQuoteBase.SORT sortType, int ascending, int headFontColor) {
		// Delegates first, then adds the head color; the shorter form leaves it at 0.
		this(key, name, extra, isFixed, isSortable, sortType, ascending);
		this.headFontColor = headFontColor;
	}

	public RankHeader(int key, String name, String extra, boolean isFixed, boolean isSortable,
			QWQuoteBase.SORT sortType, int ascending) {
		this.key = key;
		this.name = name;
		this.extra = extra;
		this.isFixed = isFixed;
		this.isSortable = isSortable;
		this.sortType = sortType;
		this.ascending = ascending;
	}

	/**
	 * Tab form: key stays 0 and sortType stays null, so it does not suit a sortable column.
	 */
	public RankHeader(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public RankHeader(String name, String value, int fontColor, int selectedFontColor) {
		this(name, value);
		this.headFontColor = fontColor;
		this.selectedFontColor = selectedFontColor;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setAscending(int ascending) {
		this.ascending = ascending;
	}

	public void setHeadFontColor(int headFontColor) {
		this.headFontColor = headFontColor;
	}

	public void setSelectedFontColor(int selectedFontColor) {
		this.selectedFontColor = selectedFontColor;
	}

	public void setContentFontColor(int contentFontColor) {
		this.contentFontColor = contentFontColor;
	}
}

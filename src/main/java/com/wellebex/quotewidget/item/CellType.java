package com.wellebex.quotewidget.item;

/** 隔离块类型 **/
public enum CellType {
	/**
	 * Constant order sets the ordinal() values.
	 */
	TYPE_APP /** 一般App模块 **/
	, TYPE_ADD /** 添加区域块**/
	, TYPE_TRASH /** 删除区域块 **/
	, TYPE_COLLECT /** 收藏区域块**/
}

package com.wellebex.quotationbase.widget.draglist;

/**
 * 拖动中列表项的数据
 */
class ItemInfo {
	Object obj;
}

package com.wellebex.quotationbase.widget.draglist;

import android.view.View;

import com.wellebex.quotewidget.item.CellInfo;

/**
 * 收藏编辑列表的删除按钮：把该行的项交给删除回调
 */
class DeleteClickListener implements View.OnClickListener {
	private final DragListCollectAdapter adapter;

	DeleteClickListener(DragListCollectAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.deleteItem.delete((CellInfo) v.getTag());
	}
}

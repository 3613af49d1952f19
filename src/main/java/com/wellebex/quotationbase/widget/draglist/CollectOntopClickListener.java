package com.wellebex.quotationbase.widget.draglist;

import android.view.View;

/**
 * 收藏编辑列表的置顶按钮：把该行位置交给置顶回调
 */
class CollectOntopClickListener implements View.OnClickListener {
	private final DragListCollectAdapter adapter;

	CollectOntopClickListener(DragListCollectAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must hold an Integer, or unboxing fails.
		adapter.ontopItem.ontop((Integer) v.getTag());
	}
}

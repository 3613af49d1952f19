package com.wellebex.quotationbase.widget.draglist;

import android.widget.CompoundButton;

/**
 * 收藏编辑列表勾选框变化：记下该行的勾选，更新已选数和删除按钮
 */
class CollectSelectChangeListener implements CompoundButton.OnCheckedChangeListener {
	final DragListCollectAdapter adapter;
	final int position;

	CollectSelectChangeListener(DragListCollectAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.selectCount = SelectChangeListener.select(buttonView.getContext(), adapter.selected, adapter.selectCount,
				position, isChecked, adapter.mDeletetv);
	}
}

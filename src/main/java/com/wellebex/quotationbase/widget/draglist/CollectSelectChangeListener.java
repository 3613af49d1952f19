package com.wellebex.quotationbase.widget.draglist;

import android.widget.CompoundButton;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.utils.QWResUtil;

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
		adapter.selected.set(position, isChecked);
		adapter.selectCount += isChecked ? 1 : -1;
		String deleteText = buttonView.getContext().getString(
				ResUtil.getStringId(buttonView.getContext(), "hlms_keyboard_delete_bigspace"));
		if (adapter.selectCount > 0) {
			adapter.mDeletetv.setTextColor(QWResUtil.getColor(buttonView.getContext(), "hlms_red"));
			adapter.mDeletetv.setText(deleteText + "(" + adapter.selectCount + ")");
		} else {
			adapter.mDeletetv.setTextColor(QWResUtil.getColor(buttonView.getContext(), "hlqb_stock_name_color"));
			adapter.mDeletetv.setText(deleteText);
		}
	}
}

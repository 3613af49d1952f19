package com.wellebex.quotationbase.widget.draglist;

import android.widget.CompoundButton;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.utils.QWResUtil;

/**
 * 编辑列表勾选框变化：记下该行的勾选，更新已选数、删除按钮文字颜色和全选按钮文字
 */
class SelectChangeListener implements CompoundButton.OnCheckedChangeListener {
	final DragListAdapter adapter;
	final int position;

	SelectChangeListener(DragListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.selected.set(position, isChecked);
		adapter.selectCount += isChecked ? 1 : -1;
		String deleteText = adapter.context.getString(
				ResUtil.getStringId(adapter.context, "hlms_keyboard_delete_bigspace"));
		if (adapter.selectCount > 0) {
			adapter.mDeletetv.setTextColor(QWResUtil.getColor(adapter.context, "hlms_red"));
			adapter.mDeletetv.setText(deleteText + "(" + adapter.selectCount + ")");
		} else {
			adapter.mDeletetv.setTextColor(QWResUtil.getColor(adapter.context, "hlqb_stock_name_color"));
			adapter.mDeletetv.setText(deleteText);
		}
		adapter.selectAll.setText(ResUtil.getStringId(adapter.context,
				adapter.selectCount == adapter.selected.size() ? "hlms_allcancel" : "hlms_selectall"));
	}
}

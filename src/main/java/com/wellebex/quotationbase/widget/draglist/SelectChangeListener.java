package com.wellebex.quotationbase.widget.draglist;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.utils.QWResUtil;

import java.util.ArrayList;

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
		adapter.selectCount = select(adapter.context, adapter.selected, adapter.selectCount, position, isChecked,
				adapter.mDeletetv);
		adapter.selectAll.setText(ResUtil.getStringId(adapter.context,
				adapter.selectCount == adapter.selected.size() ? "hlms_allcancel" : "hlms_selectall"));
	}

	/** 记下该行的勾选，更新删除按钮的已选数和颜色；返回新的已选数（收藏列表也用） */
	static int select(Context context, ArrayList<Boolean> selected, int count, int position, boolean isChecked,
			TextView deleteTv) {
		selected.set(position, isChecked);
		count += isChecked ? 1 : -1;
		String deleteText = context.getString(ResUtil.getStringId(context, "hlms_keyboard_delete_bigspace"));
		if (count > 0) {
			deleteTv.setTextColor(QWResUtil.getColor(context, "hlms_red"));
			deleteTv.setText(deleteText + "(" + count + ")");
		} else {
			deleteTv.setTextColor(QWResUtil.getColor(context, "hlqb_stock_name_color"));
			deleteTv.setText(deleteText);
		}
		return count;
	}
}

/*
 * Deletes the row named by the clicked view's tag, which must be a string holding its integer
 * position.
 */
package com.wellebex.scanninggmu;

import android.text.TextUtils;
import android.view.View;

import com.wellebex.gmubase.utils.GmuUtils;

/**
 * 删除按钮的点击事件监听
 */
class DeleteClickListener implements View.OnClickListener {
	final QrCodeAdapter adapter;

	DeleteClickListener(QrCodeAdapter adapter){
		this.adapter=adapter;
	}
	
	@Override
	public void onClick(View item) {
		int position=-1;
		String tag=(String)item.getTag();
		if(!TextUtils.isEmpty(tag)){
			try{
				position=Integer.parseInt(tag);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// An unparsable tag and a tag of -1 both leave position at -1 and show a toast instead.
		if(position!=-1) {
			adapter.deleteItem(position);
		} else {
			GmuUtils.showToast(item.getContext(), "当前记录不存在!");
		}
	}

}

/*
 * Routes clicks on the edit toolbar to the fragment. Three buttons choose how the cloud and local
 * stock lists are reconciled, and the delete button removes every selected stock from the icon
 * adapter. After a delete, the removed stocks go to the fragment's callback, or the list is saved
 * instead. A local broadcast announces the change, and the delete bar hides once no stocks remain.
 */
package com.wellebex.mystockgmu;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.utils.QWResUtil;

import java.util.ArrayList;

class EditToolbarClickListener implements View.OnClickListener {
	final EditMyStockFragment fragment;
	EditToolbarClickListener(EditMyStockFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Button IDs are resolved by name on each click, and the first match decides the action.
		if (id == ResUtil.getID(fragment.getActivity(), "MyStockEditCoverLocalBtn")) {
			fragment.cloudCoverLocal();
		} else if (id == ResUtil.getID(fragment.getActivity(), "MyStockEditCoverCloudlBtn")) {
			fragment.localCoverCloud();
		} else if (id == ResUtil.getID(fragment.getActivity(), "MyStockEditMergeBtn")) {
			fragment.mergeCloudAndLocal();
		} else if (id == ResUtil.getID(fragment.getActivity(), "my_stock_edit_delete")) {
			// Deleting needs a selection list and a non-empty stock list; otherwise the click does
			// nothing.
			if(fragment.iconAdapter == null || fragment.iconAdapter.selected == null) return;
			if (fragment.mStocks == null || fragment.mStocks.size() == 0)
				return;
			// Resets the selected count and restores the delete button's label, colour and cell
			// background before anything is removed.
			fragment.iconAdapter.selectCount = 0;
			fragment.mDeletetv.setText(fragment.mContext.getResources().getString(ResUtil.getStringId(fragment.mContext, "hlms_keyboard_delete_bigspace")));
		    fragment.mDeletetv.setTextColor(QWResUtil.getColor(fragment.mContext, "hlqb_stock_name_color"));
		    fragment.mDeletetv.setBackgroundDrawable(null);
		    int color = GmuConfig.getGmuStyleColorValue(fragment.mGmuConfig.getStyle(), "tableCellBackgroundColor");
		    fragment.mDeletetv.setBackgroundColor(color);
			int count = fragment.iconAdapter.getCount();
			ArrayList list = new ArrayList();
			// Selection flags are removed in step with the stocks. Each removal restarts the scan
			// at index 0 unless the removed item was the last one: with flags F,T,T it removes
			// index 1, rescans, removes the new index 1 and ends.
			for(int i = 0; i < count; i++){
				if(fragment.iconAdapter.selected.get(i)){
					list.add(fragment.iconAdapter.getStocks().remove(i));
					fragment.iconAdapter.selected.remove(i);
					// 删除后从头重新扫描
					if(i != --count){
						i = -1;
					}
				}
			}
			fragment.iconAdapter.initData();
			// With a callback, the removed stocks go to it; otherwise the list is saved with the
			// second flag set to whether the user is logged in.
			if(fragment.mGMUCallback != null){
				fragment.mGMUCallback.onStocksDeleted(list);
			} else {
				if (AppConfig.checkLoginAuth(fragment.mContext)) {
					fragment.saveMyStocks(false, true);
				} else {
					fragment.saveMyStocks(false, false);
				}
				if(AppConfig.checkLoginAuth(fragment.mContext) && fragment.mStocks.size() == 0){
					fragment.createDialog(fragment.mAllStocksString, false);
				}
				fragment.mHasChange = true;
			}
			// Other screens are notified only when at least one stock was removed.
			if(list.size() > 0){
				Intent intent = new Intent();
				intent.setAction("qii.change.my.stock.list.Action");
				LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
			}
			if (fragment.mStocks.size() == 0) {
				fragment.deletButtonContainer.setVisibility(View.GONE);
			}
		}
		
	}

}

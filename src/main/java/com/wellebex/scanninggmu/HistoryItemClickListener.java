/*
 * Opens the result screen for a tapped history row, passing the row's stored content and type plus
 * the history tag as intent extras.
 */
package com.wellebex.scanninggmu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener{

	final QRCodeHistoryActivity activity;
	HistoryItemClickListener(QRCodeHistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is lowered by one before indexing the adapter, matching a list whose first
		// row is a header.
		Object obj = activity.mOrCodeListAdapter.getItem(position - 1);
		if (obj instanceof ResultInfo) {
			ResultInfo resultInfo = (ResultInfo) obj;
			Intent intent = new Intent();
			intent.putExtra("goto_page", QRCodeHistoryActivity.TAG);
			intent.putExtra("scan_bar_code_result", resultInfo.content);
			intent.putExtra("scan_bar_code_label", resultInfo.type);
			intent.setClass(activity, QRCodeResultActivity.class);
			activity.mThisActivity.startActivity(intent);
		}
	}
}

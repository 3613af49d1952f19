package com.wellebex.scanninggmu;

import android.view.View;

/**
 * Opens the analyze popup of a scanned link.
 */
class AnalyzeClickListener implements View.OnClickListener {
	final QRCodeResultActivity activity;

	AnalyzeClickListener(QRCodeResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAnalyzeResultPopupWindow();
	}
}

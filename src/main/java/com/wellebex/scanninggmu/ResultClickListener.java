package com.wellebex.scanninggmu;

import android.view.View;

/**
 * Hands the result screen's button clicks to QRCodeResultActivity.handleClick.
 */
class ResultClickListener implements View.OnClickListener {
	final QRCodeResultActivity activity;

	ResultClickListener(QRCodeResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleClick(v);
	}
}

/*
 * Closes the fragment's shared call dialog from its cancel button, keeping the instance so
 * showCallDialog can reshow it.
 */
package com.wellebex.megmu.fragment;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final CopyRightInfoFragment fragment;
	DismissDialogClickListener(CopyRightInfoFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.mTelDialog.dismiss();
	}
}

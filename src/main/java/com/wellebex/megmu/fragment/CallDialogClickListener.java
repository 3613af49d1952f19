/*
 * Confirms a call from the about page's phone dialog. It strips the action text through "//" to
 * get the number, starts an ACTION_CALL intent from the fragment, then dismisses the fragment's
 * shared dialog.
 */
package com.wellebex.megmu.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.wellebex.gmubase.utils.LogUtils;

class CallDialogClickListener implements View.OnClickListener {
	final String dialogText;
	final CopyRightInfoFragment fragment;
	CallDialogClickListener(CopyRightInfoFragment fragment, String dialogText) {
		this.fragment = fragment;
		this.dialogText = dialogText;
	}

	@Override
	public void onClick(View arg0) {
		try {
            	
			Intent intent = new Intent(Intent.ACTION_CALL); 
			String phoneNumber = dialogText.substring(dialogText.indexOf("//")+2);
			intent.setData(Uri.parse("tel:" + phoneNumber)); 
			fragment.startActivity(intent);

		} catch (ActivityNotFoundException e) {
			LogUtils.e("1", "Error dialing "  + ": " + e.toString());  
		}  
		// Runs after the try block, so the dialog also closes when no activity could handle the
		// call intent.
		fragment.mTelDialog.dismiss();

	}
}

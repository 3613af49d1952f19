/*
 * Passes each message unchanged to QRCodeResultActivity.mHandlerMessageDo; the no-argument Handler
 * constructor binds it to the creating thread's Looper.
 */
package com.wellebex.scanninggmu;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
	final QRCodeResultActivity activity;

	ResultHandler(QRCodeResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.mHandlerMessageDo(msg);
	}
}

/*
 * Reacts to messages on this handler: when what is 1, checkAuthTimeOut is still set and
 * mCurrentStatus is 2, it writes a fixed timeout notice into mInfo_01.
 */
package com.wellebex.quotewidget.widget;

import android.os.Handler;
import android.os.Message;

class AuthTimeoutHandler extends Handler {
	final QiiLevel2Widget widget;

	AuthTimeoutHandler(QiiLevel2Widget widget) {
		this.widget = widget;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg != null && msg.what == 1 && widget.checkAuthTimeOut && widget.mCurrentStatus == 2) {
			widget.mInfo_01.setText("抱歉，连接服务器超时...\n请稍后再试！");
		}

	}
}

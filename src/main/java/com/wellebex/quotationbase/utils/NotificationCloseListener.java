package com.wellebex.quotationbase.utils;

import android.view.View;

/** 关闭系统通知对话框，并释放共用的对话框位置 */
final class NotificationCloseListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		if (QIINotificationHelper.sAlertDialog != null) {
			QIINotificationHelper.sAlertDialog.dismiss();
			QIINotificationHelper.sAlertDialog = null;
		}
	}
}

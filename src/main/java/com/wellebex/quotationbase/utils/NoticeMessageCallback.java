/*
 * Shows a system notification dialog on the current page when a 110001 reply without error_no
 * carries data.notice.content. Other serial numbers, error replies and missing notice content are
 * ignored, and parse failures are printed.
 */
package com.wellebex.quotationbase.utils;

import android.os.Handler;
import android.os.Message;

import com.wellebex.hybrid.manager.PageManager;

import org.json.JSONObject;

final class NoticeMessageCallback implements Handler.Callback {
	@Override
	public boolean handleMessage(final Message msg) {
		if (msg != null && msg.obj instanceof JSONObject) {
			final JSONObject result = (JSONObject) msg.obj;

			if(result != null) {
				try {
					if("110001".equals(result.optString("serial_number"))) {
						JSONObject noticeResult = null;
						if (!result.has("error_no")) {
							JSONObject datat = result.getJSONObject("data");
							if(datat != null) {
								noticeResult = datat.optJSONObject("notice");
							}
						}
						if(noticeResult != null && noticeResult.has("content")) {
							QIINotificationHelper.showSystemNotificationDialog(PageManager.getInstance().getCurrentActivity(), noticeResult.getString("content"));
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Returned even for messages that are not JSON, so the Handler's own handleMessage never
		// runs for any message.
		return true;
	}
}

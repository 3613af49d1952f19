/*
 * Handles replies for the QuoteUtils level2 checks. Any JSONObject message first closes the
 * progress dialog. For what 1024, it toasts error_info on an error, or otherwise passes the data
 * object (or the whole reply) and its result_no, default 0, to level2CheckAuthResultDo. For what
 * 1025, it shows the RequestNetworkException text. Both cases use QuoteUtils.level2Act as the
 * context.
 */
package com.wellebex.quotationbase.utils;

import android.os.Handler;
import android.os.Message;

import com.wellebex.gmubase.utils.GmuUtils;

import org.json.JSONObject;

final class QuoteResultHandler extends Handler {
	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		if (msg != null && msg.obj instanceof JSONObject) {
			QIINotificationHelper.dismissProgressDialog();

			final JSONObject result = (JSONObject) msg.obj;
			if (result != null) {
				switch (msg.what) {
					case 1024:
						try {
							if (result.has("error_no")) {
								GmuUtils.showToast(QuoteUtils.level2Act, result.getString("error_info"));
							} else {
								JSONObject json = result;
								if (result.has("data")) {
									json = (JSONObject) result.get("data");
								}
								if (json != null) {
									QuoteUtils.level2CheckAuthResultDo(json.has("result_no") ? json.getInt("result_no") : 0, json);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 1025:
						try {
							QIINotificationHelper.showMessage(QuoteUtils.level2Act, (String) result.get("RequestNetworkException"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			}
		}
	}
}

/*
 * Shows the outcome of a DingTalk share as a toast, then closes. DingTalk opens this activity with
 * a result intent, and onCreate hands that intent to the SDK. The SDK then calls back onResp with
 * the result code. onResp maps the code to a fixed message, shows it through showToast and
 * finishes in every case.
 */
package com.wellebex.activity.ddshare;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

/**
 * 钉钉分享的回调结果Activity
 */
public class DDShareActivity extends Activity implements IDDAPIEventHandler {

	/**
	 * Static helper that needs only a Context; it centres the short toast and nudges it 20 pixels
	 * down.
	 */
	public static void showToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		// 设置显示在屏幕上的位置
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 20);
		toast.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 通过DDShareApiFactory工厂获取IDDShareApi
		IDDShareApi api = DDShareApiFactory.createDDShareApi(this, null);
		// Decodes the incoming intent and calls onReq or onResp on this handler; the API object is
		// used only here.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Each known code picks one message; the mapping matches WXEntryActivity message for
		// message.
		switch (resp.mErrCode) {
			case 0:
				// Uses the application context, because this activity finishes right after and the
				// toast must outlive it.
				showToast(getApplicationContext(), "分享成功");
				break;
			case -2:
				showToast(getApplicationContext(), "操作取消");
				break;
			case -3:
				showToast(getApplicationContext(), "发送失败");
				break;
			case -5:
				showToast(getApplicationContext(), "暂不支持");
				break;
			case -4:
				showToast(getApplicationContext(), "权限阻止");
				break;
			case -1:
				showToast(getApplicationContext(), "分享失败");
				break;
			// Codes outside the listed ones show nothing but still reach finish below.
			default:
				break;
		}
		// The activity exists only to receive the result, so it closes on every path.
		finish();
	}

}

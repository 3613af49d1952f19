/*
 * Shows the outcome of a WeChat share as a toast, then closes, in the same way as the DingTalk
 * activity. onCreate passes the launching intent to the WeChat SDK. The SDK calls back onResp,
 * which maps BaseResp.ErrCode constants to fixed messages and finishes whatever the code was.
 */
package com.wellebex.activity.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享的回调结果Activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Same centred short toast as the DingTalk helper, offset 20 pixels vertically, using
	 * whichever Context the caller gives.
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
		// 通过WXAPIFactory工厂获取IWXAPI的实例
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		// The SDK reads the result from the intent and dispatches it to onReq or onResp of this
		// handler.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// The cases use the SDK's named constants, so a result is matched by its meaning rather
		// than a literal number.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				showToast(getApplicationContext(), "分享成功");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				showToast(getApplicationContext(), "操作取消");
				break;
			case BaseResp.ErrCode.ERR_SENT_FAILED:
				showToast(getApplicationContext(), "发送失败");
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				showToast(getApplicationContext(), "暂不支持");
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				showToast(getApplicationContext(), "权限阻止");
				break;
			case BaseResp.ErrCode.ERR_COMM:
				showToast(getApplicationContext(), "分享失败");
				break;
			// An unrecognised code gives no toast, but the activity still closes.
			default:
				break;
		}
		// Finishing unconditionally keeps this transparent result screen from staying on the back
		// stack.
		finish();
	}

}

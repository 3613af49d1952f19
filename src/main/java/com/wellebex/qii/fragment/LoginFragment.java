/*
 * Binds a phone number with an SMS code. It builds the form and lets the listener and handler
 * classes of this package work directly on its package-private fields. It sends three requests
 * through HttpPostManager, each answered by its own Handler: the SMS code (which may first ask for
 * a picture code in a dialog), the login, and a new picture code. A resend countdown on sendMark
 * is saved in onPause and resumed in onResume.
 */
package com.wellebex.qii.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.dyyt.pro.R;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.network.HttpPostManager;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.hybrid.manager.HybridApplication;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机绑定
 */
public class LoginFragment extends GMUBaseFragment {
	// UI
	LinearLayout loginLayout = null;
	EditText phone = null;
	EditText mark = null;
	TextView sendMark = null;
	LinearLayout phoneClear = null;
	TextView loginButton = null;
	protected Dialog verifyCodePopupWindow;
	EditText verifyCode;
	ImageView verifyCodeImage;
	TextView confirmButton;
	private TextView cancelButton;
	
	// 变量
	Context mContext;
	/**
	 * Seconds left on the resend countdown. A value equal to timeInitValue means no countdown is
	 * running, and both the countdown code and PhoneTextWatcher rely on that.
	 */
	int timeCount = 60;
	/**
	 * Set from the SMS-code reply and sent with the login request; it stays empty if no reply
	 * carried it.
	 */
	String authcheckId = "";
	/**
	 * The picture code typed in the dialog. It is added to the next SMS-code request and cleared
	 * when a reply arrives or the dialog is cancelled.
	 */
	String verifyCodeString = "";
	int timeInitValue = 60;
	/**
	 * At most one Timer is kept, because timerEvent cancels the old one before starting another.
	 */
	Timer timer;
	private String QII_SERVICE_SENDGETMARKREQUEST_INFO = "11001"; //获取短信验证码请求
	private String QII_SERVICE_LOGINWITHMARKINFO = "11002"; //登录请求
	private String QII_SERVICE_UPDATEVERIFYCODE = "11003"; //获取图片验证码请求
	
	/**
	 * Each Handler is created together with the fragment and receives the response of one request
	 * type.
	 */
	private Handler getMarkRequestHandler = new GetMarkResponseHandler(this);
	private Handler loginWithMarkHandler = new LoginResponseHandler(this);

	Handler mUserActiveLoginHandlerAN = new UserActiveLoginHandler(this);
	private Handler updateVerifyCodeHandler = new VerifyCodeResponseHandler(this);
	
	// 初始化事件
	public void addEvent() {
		// The listeners reach the views through this fragment's fields, so addEvent must run after
		// the views are looked up.
		sendMark.setOnClickListener(new SendMarkClickListener(this));

		phoneClear.setOnClickListener(new PhoneClearClickListener(this));
		
		phone.addTextChangedListener(new PhoneTextWatcher(this));
		mark.addTextChangedListener(new MarkTextWatcher(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
	}
	
	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// The context is kept for the alerts and the picture-code dialog.
		mContext = inflater.getContext();
		loginLayout = (LinearLayout) View.inflate(inflater.getContext(), R.layout.login, null);

		phone = (EditText) loginLayout.findViewById(R.id.phone);
		mark = (EditText) loginLayout.findViewById(R.id.mark);
		sendMark = (TextView) loginLayout.findViewById(R.id.sendMark);
		phoneClear = (LinearLayout) loginLayout.findViewById(R.id.phoneClear);
		loginButton = (TextView) loginLayout.findViewById(R.id.confirmButton);

		addEvent();

		return loginLayout;
	}

	@Override
	protected void onInitPage() {
		setTitle("手机绑定");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Saves the remaining seconds and the wall-clock time in ms, so onResume can work out how
		// much of the countdown is left.
		HybridApplication.getInstance().writeConfig("login_timeCount", timeCount + "");
		HybridApplication.getInstance().writeConfig("login_timeCount_writetime", System.currentTimeMillis() + "");
	}

	@Override
	public void onResume() {
		super.onResume();
		long writetime = 0;
		String itemp = HybridApplication.getInstance().readConfig("login_timeCount");
		String writetimetemp = HybridApplication.getInstance().readConfig("login_timeCount_writetime");
		if (!TextUtils.isEmpty(writetimetemp)) {
			writetime = Long.parseLong(writetimetemp);
		}
		// Example: 45 s left is saved and the page resumes 10.7 s later. The integer division
		// gives 10, and since 10 < 45 the countdown goes on from 35 in "la" mode. A saved value
		// equal to timeInitValue means no countdown was running. Without a saved write time,
		// writetime stays 0 and the elapsed time is so large that nothing restarts.
		if (!TextUtils.isEmpty(itemp)) {
			if (Integer.parseInt(itemp) != timeInitValue) {
				if ((System.currentTimeMillis() - writetime) / 1000 < Integer.parseInt(itemp)) {
					timeCount = (int) (Integer.parseInt(itemp) - (System.currentTimeMillis() - writetime) / 1000);
					timerEvent("la");
				}
			}
		}
	}
	
	/**
	 * 弹窗输入验证码
	 * @param bmp
	 */
	public void popupVerifyCodeWindow(Bitmap bmp) {
		// The dialog is built once and then reused. Later calls set the new picture, clear the
		// typed code and show it again.
		if (verifyCodePopupWindow == null) {
			View contentView = View.inflate(mContext, R.layout.login_verify_code_popupwindow, null);
			verifyCode = (EditText) contentView.findViewById(R.id.verifyCode);
			verifyCodeImage = (ImageView) contentView.findViewById(R.id.verifyCodeImage);
			confirmButton = (TextView) contentView.findViewById(R.id.confirmButton);
			cancelButton = (TextView) contentView.findViewById(R.id.cancelButton);
			verifyCodeImage.setImageBitmap(bmp);
			verifyCodePopupWindow = new Dialog(mContext, R.style.customDialog);
			verifyCodePopupWindow.setContentView(contentView);
			verifyCodePopupWindow.show();
		    // Listeners are attached only here, on the first build, so they are never added twice.
		    verifyCode.addTextChangedListener(new VerifyCodeTextWatcher(this));
		    confirmButton.setOnClickListener(new VerifyCodeConfirmClickListener(this));
		    cancelButton.setOnClickListener(new VerifyCodeCancelClickListener(this));

			verifyCodeImage.setOnClickListener(new VerifyCodeImageClickListener(this));
			// Taps outside the dialog don't close it, which leaves that to its buttons.
			verifyCodePopupWindow.setCanceledOnTouchOutside(false);
		} else {
			verifyCodeImage.setImageBitmap(bmp);
			verifyCode.setText("");
			verifyCodePopupWindow.show();
		}
	}
	
	//获取手机验证码请求
	public void sendGetMarkRequest() {
		try {
			JSONObject object = new JSONObject();
			object.put("phone", phone.getText().toString());
			// verify_code is sent only when a picture code is pending.
			if (!TextUtils.isEmpty(verifyCodeString))
				object.put("verify_code", verifyCodeString);
			HttpPostManager.sendPost(QII_SERVICE_SENDGETMARKREQUEST_INFO, object, getMarkRequestHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//用户登录请求
	public void sendLoginWithMarkRequest() {
		try {
			JSONObject object = new JSONObject();
			object.put("phone", phone.getText().toString());
			object.put("check_code", mark.getText().toString());
			object.put("src", AppConfig.getAppId());
			// Empty when no SMS-code reply has set it.
			object.put("authcheck_id", authcheckId);
			object.put("device_uid", AppConfig.getDeviceUUID());

			HttpPostManager.sendPost(QII_SERVICE_LOGINWITHMARKINFO, object, loginWithMarkHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//更换验证码
	public void sendUpadteVerifyCodeRequest() {
		try {
			JSONObject object = new JSONObject();
			object.put("phone", phone.getText().toString());

			// The reply replaces the picture in the dialog that is already open.
			HttpPostManager.sendPost(QII_SERVICE_UPDATEVERIFYCODE, object, updateVerifyCodeHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//倒计时 验证码
	public void timerEvent(final String method) {
		// Cancelling first keeps two countdowns from decrementing timeCount at once.
		if (timer != null) timer.cancel();
		sendMark.setEnabled(false);
		sendMark.setBackgroundResource(R.drawable.login_sendmark_corners_lazy_bg);
		// A cancelled Timer can't take new tasks, so a new one is created each time.
		timer = new Timer();
		// The first tick runs at once and then one runs each second. The mode is "ac" after a
		// send-code tap and "la" after a resume.
		timer.scheduleAtFixedRate(new CountdownTask(this, method), 0, 1000L);
	}
}

/*
 * Handles the reply to the login request (11002). A timeout retcode shows an alert and stops.
 * Otherwise it stores the phone number and any non-empty long token. If auth_id is present, it
 * completes the binding: config, cookie, a follow-up 10006 request, a stock-list download, and
 * finishing the activity. An error message clears the code field.
 */
package com.wellebex.qii.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.network.HttpPostManager;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.qii.util.AppUtils;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.QIINotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends Handler
{
    final LoginFragment fragment;
    
    LoginResponseHandler(LoginFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        if (msg.obj instanceof JSONObject) {
            JSONObject response = (JSONObject)msg.obj;
            if (response != null) {
                // A missing or unreadable retcode falls through to normal handling.
                if (response.has("retcode")) {
                    try {
                        if ("10000".equals(response.getString("retcode"))) {
                            // 请求超时
                            QIINotificationHelper.alert(fragment.mContext, "请求超时，请稍后重试", null, "", "确定");
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONObject data;
                try {
                    // Without a "data" object this throws and the catch only logs it, so nothing
                    // is stored.
                    data = response.getJSONObject("data");
                    // The phone number is written before any check of success, whenever data is
                    // present.
                    HybridApplication.getInstance().writeConfig("phone_no", fragment.phone.getText().toString());
                    // Stays empty when the token is missing or empty, and in that case goes into
                    // the cookie as an empty string.
                    String user_token = "";
                    if (data.has("long_token") && !TextUtils.isEmpty(data.getString("long_token"))) {
                        user_token = data.getString("long_token");
                        HybridApplication.getInstance().writeConfig("user_token", user_token);
                    }
                    // The presence of auth_id is what marks a successful binding. It is stored as
                    // "hsid" and put into the cookie JSON together with the token and device id,
                    // for the web server's pages (the same cookie the web pages set).
                    if (data.has("auth_id")) {
                        HybridApplication.getInstance().writeConfig("hsid", data.getString("auth_id"));
                        String[] keys = new String[] {"auth_id", "user_token", "device_uid"};
                        String[] values = new String[] {data.getString("auth_id"), user_token, AppConfig.getDeviceUUID()};
                        JSONObject json = AppUtils.toJson(keys, values);
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(AppConfig.getWebServerRoot(), "light.auth=" + json.toString());

                        QIINotificationHelper.alert(fragment.mContext, "恭喜您，已绑定成功!", null, "", "确定");
                        
                        
                        JSONObject object = new JSONObject();
                        object.put("hsid", data.getString("auth_id"));
                        String appid = AppConfig.getAppId();
                        String uuid = AppConfig.getDeviceUUID();
                        object.put("src", appid);
                        object.put("uuid", uuid);
                        // The reply to this request goes to mUserActiveLoginHandlerAN on the
                        // fragment.
                        HttpPostManager.sendAsyncPostRequest(fragment.getActivity(), "useractive_login_10006", "10006", object, fragment.mUserActiveLoginHandlerAN);
                        
                        ApplicationTool.getInstance().getRuntimeConfig(fragment.getActivity()).downlaodMyStocks(false);
						
                        // The activity closes 1200 ms later through FinishActivityRunnable, after
                        // the success alert has been shown.
                        fragment.loginLayout.postDelayed(new FinishActivityRunnable(this), 1200L);
                    }
                    // This is checked independently of auth_id, so both branches can run for one
                    // reply.
                    if (data.has("error_info")) {
                        QIINotificationHelper.alert(fragment.mContext, data.getString("error_info"), null, "", "确定");
                        // Clearing the code makes MarkTextWatcher disable the login button until a
                        // new 4-character code is typed.
                        fragment.mark.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
}

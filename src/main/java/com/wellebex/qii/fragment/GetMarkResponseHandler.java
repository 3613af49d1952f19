/*
 * Handles the reply to the SMS-code request (11001). A timeout retcode only shows an alert.
 * Otherwise the reply's data object can carry three things: the authcheck_id later sent with the
 * login request, a Base64 picture code that opens the input dialog, and an error message. The
 * picture code typed earlier is dropped on each JSON reply, so it goes out with one request at
 * most.
 */
package com.wellebex.qii.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.wellebex.quotationbase.utils.Base64Coder;
import com.wellebex.quotationbase.utils.QIINotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class GetMarkResponseHandler extends Handler
{
    final LoginFragment fragment;
    
    GetMarkResponseHandler(LoginFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        if (msg.obj instanceof JSONObject) {
            JSONObject response = (JSONObject)msg.obj;
            if (response != null) {
                fragment.verifyCodeString = "";
                if (response.has("retcode")) {
                    try {
                        // If retcode is missing or can't be read as a string, the reply is handled
                        // as a normal one below.
                        if ("10000".equals(response.getString("retcode"))) {
                            // 请求超时
                            QIINotificationHelper.alert(fragment.mContext, "请求超时，请稍后重试", null, "", "确定");
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // A reply without a "data" object throws here, and the catch below only logs
                    // it, so nothing is shown.
                    JSONObject data = response.getJSONObject("data");
                    if (data.has("authcheck_id"))
                        fragment.authcheckId = data.getString("authcheck_id");
                    if (data.has("verify_code")) {
                        // The decoded bytes become a Bitmap; popupVerifyCodeWindow builds the
                        // dialog the first time and reuses it afterwards.
                        byte[] picBuffer = Base64Coder.decode(data.getString("verify_code"));
                        Bitmap bmp = BitmapFactory.decodeByteArray(picBuffer, 0, picBuffer.length);
                        fragment.popupVerifyCodeWindow(bmp);
                    }
                    // This is checked after the other keys, so an error message can appear
                    // together with the dialog.
                    if (data.has("error_info"))
                        QIINotificationHelper.alert(fragment.mContext, data.getString("error_info"), null, "", "OK");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
}

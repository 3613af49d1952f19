/*
 * Handles the reply to the new-picture-code request (11003). A timeout retcode shows an alert.
 * Otherwise a Base64 picture under data.verify_code is decoded and replaces the image in the
 * dialog, which stays open with its typed text.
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

class VerifyCodeResponseHandler extends Handler
{
    final LoginFragment fragment;
    
    VerifyCodeResponseHandler(LoginFragment fragment)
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
                try {
                    // A reply without data throws, and the catch only logs it, leaving the old
                    // picture in place.
                    JSONObject data = response.getJSONObject("data");
                    if (data.has("verify_code")) {
                        byte[] picBuffer = Base64Coder.decode(data.getString("verify_code"));
                        Bitmap bmp = BitmapFactory.decodeByteArray(picBuffer, 0, picBuffer.length);
                        // verifyCodeImage is set up by popupVerifyCodeWindow, and the request is
                        // sent from a tap on that image, so the view exists by then.
                        fragment.verifyCodeImage.setImageBitmap(bmp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

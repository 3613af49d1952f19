/*
 * Confirms the picture code typed in the dialog and resends the SMS-code request with it.
 */
package com.wellebex.qii.fragment;

import android.text.TextUtils;
import android.view.View;

import com.wellebex.gmubase.network.NetworkManager;
import com.wellebex.quotationbase.utils.QIINotificationHelper;

class VerifyCodeConfirmClickListener implements View.OnClickListener
{
    final LoginFragment fragment;
    
    VerifyCodeConfirmClickListener(LoginFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v)
    {
        String verifyCode = fragment.verifyCode.getText().toString().trim();
        // VerifyCodeTextWatcher enables the confirm button at exactly 4 characters, and the
        // trimmed code must also be non-empty.
        if (!TextUtils.isEmpty(verifyCode) && fragment.confirmButton.isEnabled()) {
            if (!NetworkManager.getInstance().isNetworkConnected()) {
                QIINotificationHelper.alert(fragment.mContext, "似乎已断开与互联网的连接", null, "", "确定");
            } else {
                // This must be set before sendGetMarkRequest, which reads it into the request.
                fragment.verifyCodeString = verifyCode;
                fragment.sendGetMarkRequest();
            }
            // The dialog closes even when offline, and in that case verifyCodeString is left
            // unchanged.
            fragment.verifyCodePopupWindow.dismiss();
        }
    }
}

/*
 * Handles taps on the send-code button. When the button is enabled, it sends the SMS-code request
 * (or shows an alert if offline) and then starts the resend countdown in "ac" mode.
 */
package com.wellebex.qii.fragment;

import android.view.View;

import com.wellebex.gmubase.network.NetworkManager;
import com.wellebex.quotationbase.utils.QIINotificationHelper;

class SendMarkClickListener implements View.OnClickListener
{
    final LoginFragment fragment;
    
    SendMarkClickListener(LoginFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v)
    {
        if (fragment.sendMark.isEnabled()) {
            if (!NetworkManager.getInstance().isNetworkConnected()) {
                QIINotificationHelper.alert(fragment.mContext, "似乎已断开与互联网的连接", null, "", "确定");
            } else {
                fragment.sendGetMarkRequest();
            }
            // This runs whether or not the request was sent, so the button is locked even after
            // the offline alert.
            fragment.timerEvent("ac");
        }
    }
    
}

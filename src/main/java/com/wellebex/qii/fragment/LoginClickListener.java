/*
 * Handles taps on the login button. Nothing happens while the button is disabled, which the text
 * watchers keep it until the phone has 11 characters and the code has 4. When offline, an alert is
 * shown instead of sending the login request.
 */
package com.wellebex.qii.fragment;

import android.view.View;

import com.wellebex.gmubase.network.NetworkManager;
import com.wellebex.quotationbase.utils.QIINotificationHelper;

class LoginClickListener implements View.OnClickListener
{
    final LoginFragment fragment;
    
    LoginClickListener(LoginFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v)
    {
        if (fragment.loginButton.isEnabled()) {
            if (!NetworkManager.getInstance().isNetworkConnected()) {
                QIINotificationHelper.alert(fragment.mContext, "似乎已断开与互联网的连接", null, "", "确定");
            } else {
                fragment.sendLoginWithMarkRequest();
            }
        }
    }
}

/*
 * Clears the phone field, hides the clear button and disables both the login and send-code
 * buttons. Emptying the field also triggers PhoneTextWatcher, which sets the same states.
 */
package com.wellebex.qii.fragment;

import android.view.View;

import com.wellebex.dyyt.pro.R;

class PhoneClearClickListener implements View.OnClickListener
{
    final LoginFragment fragment;
    
    PhoneClearClickListener(LoginFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v)
    {
        fragment.phone.setText("");
        fragment.phoneClear.setVisibility(View.GONE);
        
        fragment.loginButton.setEnabled(false);
        fragment.loginButton.setBackgroundResource(R.drawable.login_confirm_lazy);
        
        fragment.sendMark.setEnabled(false);
        fragment.sendMark.setBackgroundResource(R.drawable.login_sendmark_corners_lazy_bg);
    }
}

/*
 * Keeps the clear button, the send-code button and the login button in step with the phone field.
 * Send-code is enabled only for an 11-character number while no countdown runs. Login is enabled
 * only for an 11-character number together with a 4-character code.
 */
package com.wellebex.qii.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.wellebex.dyyt.pro.R;

class PhoneTextWatcher implements TextWatcher
{
    final LoginFragment fragment;
    
    PhoneTextWatcher(final LoginFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void afterTextChanged(Editable s)
    {
        if (TextUtils.isEmpty(s.toString())) {
            fragment.phoneClear.setVisibility(View.GONE);
            
            fragment.loginButton.setEnabled(false);
            fragment.loginButton.setBackgroundResource(R.drawable.login_confirm_lazy);
            
            fragment.sendMark.setEnabled(false);
            fragment.sendMark.setBackgroundResource(R.drawable.login_sendmark_corners_lazy_bg);
        } else {
            fragment.phoneClear.setVisibility(View.VISIBLE);
            
            // Disables login early when the code isn't 4 characters; the last check below can
            // re-enable it.
            if (fragment.mark.getText().toString().length() != 4) {
                fragment.loginButton.setEnabled(false);
                fragment.loginButton.setBackgroundResource(R.drawable.login_confirm_lazy);
            }
            
            // timeCount equal to timeInitValue means no countdown is running, so send-code stays
            // locked during a countdown even for a complete number.
            if ((s.toString().length() == 11) && (fragment.timeCount == fragment.timeInitValue)) {
                fragment.sendMark.setEnabled(true);
                fragment.sendMark.setBackgroundResource(R.drawable.login_sendmark_corners_active_bg);
            } else {
                fragment.loginButton.setEnabled(false);
                fragment.loginButton.setBackgroundResource(R.drawable.login_confirm_lazy);
                
                fragment.sendMark.setEnabled(false);
                fragment.sendMark.setBackgroundResource(R.drawable.login_sendmark_corners_lazy_bg);
            }
            
            // This must come after the else above, which disables login. Example: 11 characters
            // during a countdown with code "1234". The else disables both buttons, then this
            // re-enables login, leaving only send-code locked.
            if ((s.toString().length() == 11) && (fragment.mark.getText().toString().length() == 4)) {
                fragment.loginButton.setEnabled(true);
                fragment.loginButton.setBackgroundResource(R.drawable.login_confirm_active);
            }
        }
    }
    
	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {}
    
	@Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {}
}

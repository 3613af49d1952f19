/*
 * Keeps the login button in step with the SMS-code field. The button is enabled only when the code
 * has exactly 4 characters and the phone field exactly 11, and its background is set to match.
 */
package com.wellebex.qii.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.wellebex.dyyt.pro.R;

class MarkTextWatcher implements TextWatcher
{
    final LoginFragment fragment;
    
    MarkTextWatcher(final LoginFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void afterTextChanged(Editable s)
    {
        if (TextUtils.isEmpty(s.toString())) {
            fragment.loginButton.setEnabled(false);
            fragment.loginButton.setBackgroundResource(R.drawable.login_confirm_lazy);
        } else {
            // The two checks are complements. With an 11-character phone, "123" or "12345"
            // disables the button and "1234" enables it.
            if (!((fragment.phone.getText().toString().length() == 11) && (s.toString().length() == 4))) {
                fragment.loginButton.setEnabled(false);
                fragment.loginButton.setBackgroundResource(R.drawable.login_confirm_lazy);
            }
            
            if ((s.toString().length() == 4) && (fragment.phone.getText().toString().length() == 11)) {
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

/*
 * Enables the dialog's confirm button only when the picture-code field holds exactly 4 characters,
 * and switches its text between two colours to show the state.
 */
package com.wellebex.qii.fragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class VerifyCodeTextWatcher implements TextWatcher
{
    final LoginFragment fragment;
    
    VerifyCodeTextWatcher(LoginFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void afterTextChanged(Editable s)
    {
        // The length is counted before trimming; VerifyCodeConfirmClickListener trims the code
        // before sending it.
        if (s.toString().length() == 4) {
            fragment.confirmButton.setEnabled(true);
            fragment.confirmButton.setTextColor(Color.parseColor("#D92621"));
        } else {
            fragment.confirmButton.setEnabled(false);
            fragment.confirmButton.setTextColor(Color.parseColor("#666666"));
        }
    }
    
	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {}
    
	@Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {}
}

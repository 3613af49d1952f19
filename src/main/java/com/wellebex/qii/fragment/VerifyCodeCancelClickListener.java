/*
 * Cancels the picture-code dialog. The pending code is cleared, so the next SMS-code request goes
 * out without verify_code, and the dialog is kept for reuse.
 */
package com.wellebex.qii.fragment;

import android.view.View;

class VerifyCodeCancelClickListener implements View.OnClickListener
{
    final LoginFragment fragment;
    
    VerifyCodeCancelClickListener(LoginFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v)
    {
        fragment.verifyCodeString = "";
        fragment.verifyCodePopupWindow.dismiss();
    }
}

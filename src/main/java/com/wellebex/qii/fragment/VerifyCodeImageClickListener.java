/*
 * Tapping the picture requests a new picture code, which VerifyCodeResponseHandler puts into the
 * same ImageView.
 */
package com.wellebex.qii.fragment;

import android.view.View;

class VerifyCodeImageClickListener implements View.OnClickListener
{
    final LoginFragment fragment;
    
    VerifyCodeImageClickListener(LoginFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v)
    {
        fragment.sendUpadteVerifyCodeRequest();
    }
}

/*
 * Timer task for the resend countdown. Each tick posts a CountdownUiUpdater to the login layout,
 * so the view changes run on the main thread rather than on the Timer thread.
 */
package com.wellebex.qii.fragment;

import java.util.TimerTask;

class CountdownTask extends TimerTask
{
    final LoginFragment fragment;
    final String mode;
    
    CountdownTask(LoginFragment fragment, String mode)
    {
        this.fragment = fragment;
        this.mode = mode;
    }
    
    
	@Override
    public void run()
    {
        fragment.loginLayout.post(new CountdownUiUpdater(this));
    }
}

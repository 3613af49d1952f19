/*
 * Runs one step of the resend countdown on the main thread. It updates the send-code button text,
 * and when the count is used up it stops the timer and restores the button. The mode string given
 * to timerEvent picks the branch.
 */
package com.wellebex.qii.fragment;

import com.wellebex.dyyt.pro.R;

class CountdownUiUpdater implements Runnable
{
    final CountdownTask task;
    
    CountdownUiUpdater(CountdownTask task)
    {
        this.task = task;
    }
    
    
	@Override
    public void run()
    {
        // Shows the current value and then decrements it. Starting from 60, the labels run from
        // 60s down to 0s, so the button stays locked for 61 one-second ticks.
        task.fragment.sendMark.setText((task.fragment.timeCount--) + "s后可重发");
        // -1 is reached right after "0s" is shown. Resetting timeCount to timeInitValue is what
        // PhoneTextWatcher checks to know that no countdown is running. The button is enabled
        // again only if the phone field holds 11 characters; modes other than "ac" and "la" leave
        // its enabled state as it is.
        if (task.fragment.timeCount == -1) {
            task.fragment.timer.cancel();
            task.fragment.timeCount = task.fragment.timeInitValue;
            if ("ac".equals(task.mode)) {
                if (task.fragment.phone.getText().toString().length() == 11) {
                    task.fragment.sendMark.setEnabled(true);
                    task.fragment.sendMark.setBackgroundResource(R.drawable.login_sendmark_corners_active_bg);
                } else {
                    task.fragment.sendMark.setEnabled(false);
                    task.fragment.sendMark.setBackgroundResource(R.drawable.login_sendmark_corners_lazy_bg);
                }
            } else if ("la".equals(task.mode)) {
                if (task.fragment.phone.getText().toString().length() != 11) {
                    task.fragment.sendMark.setEnabled(false);
                    task.fragment.sendMark.setBackgroundResource(R.drawable.login_sendmark_corners_lazy_bg);
                } else {
                    task.fragment.sendMark.setEnabled(true);
                    task.fragment.sendMark.setBackgroundResource(R.drawable.login_sendmark_corners_active_bg);
                }
            }
            task.fragment.sendMark.setText("发送验证码");
        }
    }

}

/*
 * View click handler that leaves the guide screen by calling the guide activity's
 * startHomeActivity on every click.
 */
package com.wellebex.qii.activity;

import android.view.View;

class GuideHomeClickListener implements View.OnClickListener {
    final QiiCommonGuideActivity activity;

    GuideHomeClickListener(QiiCommonGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startHomeActivity();

    }
}

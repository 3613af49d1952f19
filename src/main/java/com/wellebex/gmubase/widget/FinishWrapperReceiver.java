/*
 * Broadcast receiver bound to one FragmentWrapperActivity. It checks the action itself, so it
 * finishes the activity only for that action, even if it is registered with a wider filter.
 */
package com.wellebex.gmubase.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes its FragmentWrapperActivity on the local broadcast "finish_wrapper_activity".
 */
class FinishWrapperReceiver extends BroadcastReceiver {
    final FragmentWrapperActivity activity;

    FinishWrapperReceiver(FragmentWrapperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("finish_wrapper_activity".equals(intent.getAction())) {
            activity.finish();
        }
    }
}

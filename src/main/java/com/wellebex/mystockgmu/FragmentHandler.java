/*
 * Handler passed into the fragment's service requests; it holds the fragment but hands every
 * message to Handler's default handling, which does nothing.
 */
package com.wellebex.mystockgmu;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler {

    final CommonAsyncTaskFragmentBase fragment;

    FragmentHandler(CommonAsyncTaskFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

}

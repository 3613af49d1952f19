/*
 * Closes the share dialog, then shares through the channel at the fixed list index this listener
 * was given when its dialog entry was built.
 */
package com.wellebex.sharegmu.manager;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final ShareManager owner;
    private int index;

    public ShareClickListener(ShareManager owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        owner.dismissShareDialog();
        owner.startShare(index);
    }
}

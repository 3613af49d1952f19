package com.wellebex.sharegmu.dialog;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ShareDialog owner;

    DialogDismissListener(ShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Dismisses the dialog. The dialog is always set here, because the listener is only
        // attached in show2().
        owner.dialog.dismiss();
    }
}

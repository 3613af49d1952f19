/*
 * Confirm button of the delete dialog: passes the stored view to the fragment's popup handler so
 * the deletion runs, then closes the dialog stored on the fragment.
 */
package com.wellebex.mystockgmu;

import android.view.View;

class DeleteDialogConfirmListener implements View.OnClickListener {
    final MyStockPopupClickListener owner;
    final View v;

    DeleteDialogConfirmListener(MyStockPopupClickListener myStockPopupClickListener, View view) {
        this.owner = myStockPopupClickListener;
        // The view kept here is the popup's delete button, not the button clicked inside the
        // dialog.
        this.v = view;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.owner.mystockfragment.handlePopupWindowEvent(this.v);
        this.owner.mystockfragment.mNoticeDeleteStockDialog.dismiss();
    }
}

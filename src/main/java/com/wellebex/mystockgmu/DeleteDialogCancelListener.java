/*
 * Closes the delete-confirmation dialog stored on the popup listener's fragment without deleting
 * anything; that listener must have created and stored the dialog first.
 */
package com.wellebex.mystockgmu;

import android.view.View;

class DeleteDialogCancelListener implements View.OnClickListener {
    final MyStockPopupClickListener owner;

    DeleteDialogCancelListener(MyStockPopupClickListener myStockPopupClickListener) {
        this.owner = myStockPopupClickListener;
    }

    @Override
    public void onClick(View view) {
        this.owner.mystockfragment.mNoticeDeleteStockDialog.dismiss();
    }
}

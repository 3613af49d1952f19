/*
 * Closes the clear-history confirmation dialog without touching the history, reaching the dialog
 * through the owning listener's adapter.
 */
package com.wellebex.keyboardgmu.adapter;

import android.view.View;

class CancelDialogClickListener
  implements View.OnClickListener
{
  final ClearHistoryClickListener owner;

  CancelDialogClickListener(ClearHistoryClickListener owner)
  {
    this.owner = owner;
  }

  public void onClick(View v)
  {
    this.owner.adapter.emptyNoticeDialog.dismiss();
  }
}

/*
 * On confirm, empties the adapter, removes the stored recent-stock list, closes the dialog, then
 * notifies the adapter's HistoryClearedListener.
 */
package com.wellebex.keyboardgmu.adapter;

import android.view.View;

import com.wellebex.keyboardgmu.RecentStockHistory;

class ConfirmClearClickListener
  implements View.OnClickListener
{
  final ClearHistoryClickListener owner;

  ConfirmClearClickListener(ClearHistoryClickListener owner)
  {
    this.owner = owner;
  }

  public void onClick(View v)
  {
    this.owner.adapter.setStocks(null, false);
    RecentStockHistory.saveRecentStock(owner.context, null);
    this.owner.adapter.emptyNoticeDialog.dismiss();
    // Throws NullPointerException unless setClearListener was called first.
    this.owner.adapter.clearListener.onHistoryCleared();
  }
}

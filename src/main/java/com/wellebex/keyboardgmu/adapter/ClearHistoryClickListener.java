/*
 * Handles taps on the clear-history footer by showing a confirmation dialog that is stored on the
 * adapter. The dialog is inflated and wired on the first tap and reused afterwards. Its cancel
 * button only dismisses it, and its confirm button clears the history through
 * ConfirmClearClickListener.
 */
package com.wellebex.keyboardgmu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ResUtil;

class ClearHistoryClickListener implements View.OnClickListener
{
  final StockSearchAdapter adapter;
  final Context context;

  ClearHistoryClickListener(StockSearchAdapter adapter, Context context) {
    this.adapter = adapter;
    this.context = context;
  }

  public void onClick(View v)
  {
    // The dialog is built only while the adapter has none, so its button listeners are attached
    // once per adapter.
    if (this.adapter.emptyNoticeDialog == null) {
      View editConfirmDialog = View.inflate(this.adapter.context, 
        ResUtil.getLayout(this.adapter.context, "hlkb_qii_edit_empty_notic_dialog"), null);
      TextView cancelBtn = (TextView)editConfirmDialog.findViewById(ResUtil.getID(this.adapter.context, "cancel_btn"));
      TextView okBtn = (TextView)editConfirmDialog.findViewById(ResUtil.getID(this.adapter.context, "todo_btn"));

      AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
      // The dialog is shown before setContentView so the inflated layout replaces the builder's
      // default content.
      this.adapter.emptyNoticeDialog = builder.show();
      this.adapter.emptyNoticeDialog.setContentView(editConfirmDialog);
      this.adapter.emptyNoticeDialog.setCanceledOnTouchOutside(true);

      cancelBtn.setOnClickListener(new CancelDialogClickListener(this));
      okBtn.setOnClickListener(new ConfirmClearClickListener(this));
    }
    if (this.adapter.emptyNoticeDialog != null) {
      this.adapter.emptyNoticeDialog.show();
    }
  }
}

package com.wellebex.imageacquisition.widget;

import android.view.View;

class CancelClickListener
implements View.OnClickListener
{
  final ActionSheet sheet;

  CancelClickListener(ActionSheet sheet)
  {
    this.sheet = sheet;
  }

  @Override
  public void onClick(View v)
  {
    // Dismisses the dialog, since show() builds a fresh dialog each time.
    this.sheet.mPopupWindow.dismiss();
  }
}

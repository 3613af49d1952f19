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
    // Hides rather than dismisses. show() builds a fresh dialog each time anyway.
    this.sheet.mPopupWindow.hide();
  }
}

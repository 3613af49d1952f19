package com.wellebex.imageacquisition.widget;

import android.view.View;

/**
 * Label, view id and click handler for one sheet row.
 */
public class ActionSheet$ActionItem
{
  String text;
  int id;
  View.OnClickListener onClickListener;
  final ActionSheet sheet;

  public ActionSheet$ActionItem(ActionSheet sheet, String text, int id, View.OnClickListener onClickListener)
  {
    this.sheet = sheet;
    this.text = text;
    this.id = id;
    this.onClickListener = onClickListener;
  }
}

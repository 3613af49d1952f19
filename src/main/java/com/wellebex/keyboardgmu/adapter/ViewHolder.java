/*
 * Caches a stock row's child views so recycled rows skip findViewById; the footer's holder leaves
 * every view field null.
 */
package com.wellebex.keyboardgmu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
  TextView codeView;
  TextView nameView;
  TextView busiIcon1;
  TextView busiIcon2;
  TextView marketIcon;
  TextView existView;
  ImageView addButton;
  final StockSearchAdapter adapter;

  ViewHolder(StockSearchAdapter adapter)
  {
    this.adapter = adapter;
  }
}

/*
 * Handles a tap on a result row's add button: it adds the stock to the my-stock list or, in delete
 * mode, toggles its membership. With a registered search callback, membership is checked against
 * the adapter's third-party code list and changes go through the activity. Without one, the
 * adapter's RuntimeConfig is queried and updated directly. After a successful change, the row's
 * icon is updated and the activity is told that stocks were added or deleted.
 */
package com.wellebex.keyboardgmu.adapter;

import android.view.View;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.item.Stock;

class StockAddClickListener
  implements View.OnClickListener
{
  final StockSearchAdapter adapter;
  final Stock stock;
  final ViewHolder holder;

  StockAddClickListener(StockSearchAdapter adapter, Stock stock, ViewHolder holder)
  {
    this.adapter = adapter;
    this.stock = stock;
    this.holder = holder;
  }

  public void onClick(View v) {
    if (this.stock == null)
      return;
    // In delete mode the button toggles: an existing stock is removed and then shows the add icon;
    // otherwise the stock is added and then shows the exist icon.
    if (this.adapter.deleteMode) {
      boolean exist = false;
      // With a callback but no cached third-party codes, exist stays false, so the tap is handled
      // as an add.
      if (this.adapter.callback != null) {
        if (this.adapter.thirdPartCodes != null) {
          exist = this.adapter.runtimeConfig.existMyStockThirdPart(this.stock, this.adapter.thirdPartCodes);
        }
      }
      else {
        exist = this.adapter.runtimeConfig.existMyStock(this.stock);
      }

      if (exist) {
        if (this.adapter.callback != null)
          this.adapter.activity.onItemDeleteStockButtonClick(this.stock);
        else {
          this.adapter.runtimeConfig.deleteMyStock(this.stock);
        }
        this.holder.addButton.setVisibility(View.VISIBLE);
        this.holder.addButton.setImageResource(this.adapter.addIconRes);
        this.adapter.activity.setHasDeletedMyStock(true);
      }
      else {
        boolean addSuccess = false;
        if (this.adapter.callback != null) {
          addSuccess = this.adapter.activity.onItemAddStockButtonClick(this.stock);
        }
        else {
          addSuccess = this.adapter.runtimeConfig.addMyStock(this.stock);
        }
        if (addSuccess) {
          this.adapter.activity.setHasAddedMyStock(true);

          this.holder.addButton.setVisibility(View.VISIBLE);
          this.holder.addButton.setImageResource(this.adapter.existIconRes);
        }
      }
    } else {
      boolean addSuccess = false;
      if (this.adapter.callback != null) {
        addSuccess = this.adapter.activity.onItemAddStockButtonClick(this.stock);
      }
      else {
        addSuccess = this.adapter.runtimeConfig.addMyStock(this.stock);
      }
      if (addSuccess) {
        this.adapter.activity.setHasAddedMyStock(true);
        // Outside delete mode the icon comes from the hlkb_exist_stock drawable rather than
        // existIconRes, and a failed add leaves the row unchanged.
        this.holder.addButton.setImageResource(
          ResUtil.getDrawableId(this.adapter.context, "hlkb_exist_stock"));
      }
    }
  }
}

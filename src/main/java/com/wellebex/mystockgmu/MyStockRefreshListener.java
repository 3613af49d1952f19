/*
 * Pull-to-refresh callback for the my-stock list: when pull-to-refresh is enabled on the list
 * widget, it sets hasRequest and reloads through refreshMyStocksData; otherwise the gesture does
 * nothing.
 */
package com.wellebex.mystockgmu;

import com.wellebex.quotationbase.widget.refreshlist.QwRefreshListBodyWidget;

class MyStockRefreshListener implements QwRefreshListBodyWidget.OnRefreshListener {
    final MyStockFragment mystockfragment;

    MyStockRefreshListener(MyStockFragment myStockFragment) {
        this.mystockfragment = myStockFragment;
    }

    @Override // com.wellebex.quotationbase.widget.refreshlist.QwRefreshListBodyWidget.OnRefreshListener
    public void onRefresh() {
        if (this.mystockfragment.mGeneralRefreshListWidget.isPullToRefreshEnabled()) {
            this.mystockfragment.hasRequest = true;
            this.mystockfragment.refreshMyStocksData(this.mystockfragment.hasRequest);
        }
    }
}

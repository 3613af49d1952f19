/*
 * Reacts to a change of the variable quote column. It rebuilds the header text for the new index,
 * updates the adapter's column, resets sorting and reloads the data with the current hasRequest.
 * It also reports a mystock_sort event when an InformationCollection instance exists, and keeps
 * the header text in mCurrentVarFieldName.
 */
package com.wellebex.mystockgmu;

import com.wellebex.gmubase.manager.InformationCollection;

class MyStockSortListener implements ColumnChangeListener {
    final MyStockFragment mystockfragment;

    MyStockSortListener(MyStockFragment myStockFragment) {
        this.mystockfragment = myStockFragment;
    }

    @Override // com.wellebex.mystockgmu.ColumnChangeListener
    public void onColumnChanged(int i) {
        String varFieldInfo = this.mystockfragment.buildMyStockVarFieldInfo(i, "");
        this.mystockfragment.mVarFieldTv.setText(varFieldInfo);
        this.mystockfragment.mQuoteMyStockAdapter.notifyDataSetChanged();
        // The adapter's column is taken from mCurrentFlag, not from the argument i.
        this.mystockfragment.mQuoteMyStockAdapter.setColumnIndex(this.mystockfragment.mCurrentFlag);
        this.mystockfragment.resetSort();
        this.mystockfragment.refreshMyStocksData(this.mystockfragment.hasRequest);
        if (InformationCollection.getInstance() != null) {
            InformationCollection.getInstance().sendEvent("mystock_sort");
        }
        this.mystockfragment.mCurrentVarFieldName = varFieldInfo;
    }
}

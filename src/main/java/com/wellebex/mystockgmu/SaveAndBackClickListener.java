/*
 * Leave-edit button that does not upload: it clears the fragment's mSync flag, stores the stock
 * string captured at construction in RuntimeConfig unless audit is set, then goes back through
 * PageManager.
 */
package com.wellebex.mystockgmu;

import android.view.View;

import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.quotationbase.utils.RuntimeConfig;

class SaveAndBackClickListener implements View.OnClickListener {
    final boolean audit;
    final EditMyStockFragment fragment;
    final RuntimeConfig runtimeConfig;
    /**
     * A String fixed when the listener is built, so edits made after construction are not in the
     * saved value.
     */
    final String stocks;

    SaveAndBackClickListener(EditMyStockFragment editMyStockFragment, boolean audit, RuntimeConfig runtimeConfig, String stocks) {
        this.fragment = editMyStockFragment;
        this.audit = audit;
        this.runtimeConfig = runtimeConfig;
        this.stocks = stocks;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.mSync = false;
        if (!this.audit) {
            this.runtimeConfig.saveMyStocksToConfig(this.stocks);
        }
        PageManager.getInstance().back();
    }
}

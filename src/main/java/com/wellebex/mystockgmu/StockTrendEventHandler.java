package com.wellebex.mystockgmu;

/**
 * The timed refresh that onRefresh runs on the UI thread: it loads the list and requests quotes
 * again, and does nothing once the fragment is detached.
 */
class StockTrendEventHandler implements Runnable {
    final MyStockFragment mystockfragment;

    StockTrendEventHandler(MyStockFragment myStockFragment) {
        this.mystockfragment = myStockFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mystockfragment.isAdded()) {
            this.mystockfragment.hasRequest = true;
            this.mystockfragment.refreshMyStocksData(this.mystockfragment.hasRequest);
        }
    }
}

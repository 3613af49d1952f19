/*
 * Forces a fresh my-stock request: sets hasRequest on the fragment and passes it to
 * refreshMyStocksData, without checking whether the fragment is still attached.
 */
package com.wellebex.mystockgmu;

class MyStockDelayedRefreshRunnable implements Runnable {
    final MyStockFragment mystockfragment;

    MyStockDelayedRefreshRunnable(MyStockFragment myStockFragment) {
        this.mystockfragment = myStockFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.mystockfragment.hasRequest = true;
        this.mystockfragment.refreshMyStocksData(this.mystockfragment.hasRequest);
    }
}

/*
 * Runnable that calls the fragment's onRefresh, but only while the fragment is non-null and still
 * attached to its activity.
 */
package com.wellebex.mystockgmu;

class MyStockRefreshRunnable implements Runnable {
    final MyStockFragment mystockfragment;

    MyStockRefreshRunnable(MyStockFragment myStockFragment) {
        this.mystockfragment = myStockFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mystockfragment != null && this.mystockfragment.isAdded()) {
            this.mystockfragment.onRefresh();
        }
    }
}

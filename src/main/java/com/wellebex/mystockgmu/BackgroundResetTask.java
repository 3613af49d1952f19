/*
 * Runnable that sets a row view's background back to the adapter's plain white drawable after a
 * price flash.
 */
package com.wellebex.mystockgmu;

import android.view.View;

class BackgroundResetTask implements Runnable {
	final MyStockAdapter adapter;
	final View view;
	BackgroundResetTask(MyStockAdapter adapter, View v) {
		this.adapter = adapter;
		this.view = v;
	}
	
	@Override
	public void run() {
		view.setBackgroundDrawable(adapter.blankDrawable);
	}

}

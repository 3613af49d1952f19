/*
 * Runnable that calls onBackButtonClicked(null) on the PageManager's current page;
 * NativeJSAPI.back posts it to the main looper.
 */
package com.wellebex.plugin;

import com.wellebex.hybrid.manager.PageManager;

class PageBackTask implements Runnable {
	PageBackTask(NativeJSAPI nativeJSAPI) {
		this.owner = nativeJSAPI;
	}

	final NativeJSAPI owner;

	@Override
	public void run() {
		PageManager.getInstance().getCurrentPage().onBackButtonClicked(null);
	}
}

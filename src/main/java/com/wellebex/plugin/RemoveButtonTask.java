/*
 * Runnable that removes the header button of the current page when that page is a WebGMUFragment;
 * for any other page type it does nothing.
 */
package com.wellebex.plugin;

import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.webgmu.WebGMUFragment;

class RemoveButtonTask implements Runnable {

	final HeadJSAPI owner;
	RemoveButtonTask(HeadJSAPI headJSAPI) {
		this.owner = headJSAPI;
	}

	@Override
	public void run() {
		if(PageManager.getInstance().getCurrentPage() instanceof WebGMUFragment)
			((WebGMUFragment) PageManager.getInstance().getCurrentPage()).removeButton();
	}
}

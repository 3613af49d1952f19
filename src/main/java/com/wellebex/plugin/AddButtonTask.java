/*
 * Runnable that adds a header button with the given text, icon and tag to the current page; it
 * acts only when that page is a WebGMUFragment and leaves other pages unchanged.
 */
package com.wellebex.plugin;

import android.graphics.Bitmap;

import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.webgmu.WebGMUFragment;

class AddButtonTask implements Runnable {

	final HeadJSAPI owner;
	final String text;
	final Bitmap icon;
	final String tag;
	AddButtonTask(HeadJSAPI headJSAPI, String target, Bitmap bitmap, String tag) {
		this.owner = headJSAPI;
		this.text = target;
		this.icon = bitmap;
		this.tag = tag;
	}

	@Override
	public void run() {
		if(PageManager.getInstance().getCurrentPage() instanceof WebGMUFragment)
			((WebGMUFragment) PageManager.getInstance().getCurrentPage()).addButton(text, icon, tag);
	}
}

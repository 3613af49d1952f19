/*
 * Runnable that calls owner.showSheet(title); LightJSAPI.chooseImage posts it to the main looper.
 */
package com.wellebex.imageacquisition.JSAPI;

class ShowSheetTask implements Runnable {
	final LightJSAPI owner;
	final String title;

	ShowSheetTask(LightJSAPI owner, String title) {
		this.owner = owner;
		this.title = title;
	}

	@Override
	public void run() {
		owner.showSheet(title);
	}
}

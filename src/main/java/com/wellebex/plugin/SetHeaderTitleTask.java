/*
 * Runnable that sets the header title on the current page's activity when that activity is a
 * BaseActivity; unlike the color task, it passes the title through without a null check.
 */
package com.wellebex.plugin;

import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.hybrid.page.BaseActivity;

class SetHeaderTitleTask implements Runnable {

	final HeadJSAPI owner;
	final String title;
	SetHeaderTitleTask(HeadJSAPI headJSAPI, String title) {
		this.owner = headJSAPI;
		this.title = title;
	}

	@Override
	public void run() {
		if(PageManager.getInstance().getCurrentPage().getActivity() instanceof BaseActivity)
			((BaseActivity) PageManager.getInstance().getCurrentPage().getActivity()).getHeader().setTitle(title);
	}
}

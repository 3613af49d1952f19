/*
 * Runnable that sets the header background of the current page's activity from a color string
 * parsed by Color.parseColor, such as "#FF0000" for red; it skips null colors and activities that
 * aren't BaseActivity.
 */
package com.wellebex.plugin;

import android.graphics.Color;

import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.hybrid.page.BaseActivity;

class SetHeaderColorTask implements Runnable {

	final HeadJSAPI owner;
	final String color;
	SetHeaderColorTask(HeadJSAPI headJSAPI, String color) {
		this.owner = headJSAPI;
		this.color = color;
	}

	@Override
	public void run() {
		// Color.parseColor throws IllegalArgumentException for strings it cannot parse.
		if(color != null && PageManager.getInstance().getCurrentPage().getActivity() instanceof BaseActivity)
			((BaseActivity) PageManager.getInstance().getCurrentPage().getActivity()).getHeader().setBackgroundColor(Color.parseColor(color));
	}
}

/*
 * Forwards list item taps to NavigationMenuFragment.onListItemClick, passing only the adapter view
 * and position.
 */
package com.wellebex.megmu.fragment;

import android.view.View;
import android.widget.AdapterView;

class NavMenuItemClickListener implements AdapterView.OnItemClickListener{
	final NavigationMenuFragment fragment;
	NavMenuItemClickListener(NavigationMenuFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		fragment.onListItemClick(arg0, arg2);
	}

}

/*
 * Holds one navigation menu item parsed from JSON, or a section marker that MenuAdapter draws as a
 * spacer. Neither constructor sets extras.
 */
package com.wellebex.megmu.fragment;

import org.json.JSONObject;

public class MenuEntry {

	public String icon;
	public String title ;
	public String action;

	public JSONObject extras;
	public boolean isSection;

	/**
	 * optString returns "" for missing keys, so the strings are non-null unless json itself is
	 * null.
	 */
	public MenuEntry(JSONObject json) {		
		if (json != null) {
			title = json.optString("title");
			icon = json.optString("icon");
			action = json.optString("action");
		}
	}

	public MenuEntry(boolean isSection) {
		this.isSection = isSection;
	}

	@Override
	public String toString() {
		return this.title;
	}
}

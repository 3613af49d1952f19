/*
 * Handles taps on the about page's menu buttons. It reads the entry index from the button's tag,
 * looks up that entry's "action", and either opens the call dialog for "tel:" actions or opens the
 * action as a GMU through GmuManager.
 */
package com.wellebex.megmu.fragment;

import android.view.View;

import com.wellebex.gmubase.manager.GmuManager;

import org.json.JSONArray;
import org.json.JSONObject;

class CopyRightMenuClickListener implements View.OnClickListener {
	final JSONArray menuArray;
	final CopyRightInfoFragment fragment;
	
	
	CopyRightMenuClickListener(CopyRightInfoFragment fragment, JSONArray menuArray) {
		this.fragment = fragment;
		this.menuArray = menuArray;
	}
	
	@Override
	public void onClick(View arg0) {
		try {
			// The tag must be the Integer set in loadView. A missing "action" key makes getString
			// throw, and that is caught below.
			int menuIndex = (Integer) arg0.getTag();
			JSONObject entry = menuArray.getJSONObject(menuIndex);
			String actionString = entry.getString("action");
			if (actionString == null) {
				return;
			}
			if(actionString.startsWith("tel:")) {
				fragment.showCallDialog( actionString);
			}else {
				GmuManager.getInstance().openGmu(fragment.getActivity(), actionString, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

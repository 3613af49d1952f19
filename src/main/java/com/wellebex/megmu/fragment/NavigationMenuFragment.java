/*
 * Shows a grouped, settings-style list built from the config's "menus", an array of groups, each
 * drawn after a section spacer. openGMU places a new fragment into the container named by
 * "containerId", either added over the current page or replacing the container's contents.
 * onInitPage builds the MenuAdapter, applies style colors before attaching it, and routes taps
 * through NavMenuItemClickListener to onListItemClick. onListItemClick opens the item's action
 * through GmuManager.
 */
package com.wellebex.megmu.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.widget.GMUBaseFragment;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.megmu.ColorResIds;
import com.wellebex.megmu.LayoutResIds;
import com.wellebex.megmu.ViewResIds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationMenuFragment extends GMUBaseFragment {
	
	/**
	 * Static, so it is shared by every call and instance. It changes only when arguments contain
	 * the key, so a call without the key keeps the previous call's mode.
	 */
	private static boolean isMenuFragment = false;
	protected MenuAdapter mAdapter;
	protected ListView mApiListView;
	
	public static boolean openGMU(Context context, JSONObject gmuConfig, Bundle arguments) {
		if (gmuConfig == null) {
			return false;
		}		
		
		if (arguments != null && arguments.containsKey("bundle_key_menu_fragment")) {
			isMenuFragment = arguments.getBoolean("bundle_key_menu_fragment");
		}
		
		FragmentManager fm = ((Activity) context).getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// optInt gives 0 when "containerId" is missing.
		int mConentId = gmuConfig.optInt("containerId");
		String pageId = gmuConfig.optString("pageid");
		
		NavigationMenuFragment fragment = new NavigationMenuFragment();
		
		if (fragment == null) {
			return false;
		}
		
		fragment.setPageId(pageId);
		fragment.setArguments(arguments);
		
		// In menu mode the fragment is added on top of the current page, which is hidden if it is
		// a Fragment. Otherwise it replaces whatever the container holds.
		if(isMenuFragment){
			transaction.add(mConentId, fragment);
		}
		
		if(isMenuFragment){
			
			Object currentPage = PageManager.getInstance().getCurrentPage();
			
			if(currentPage instanceof Fragment){
				transaction.hide((Fragment)currentPage);
			}
			
			transaction.show(fragment);
		}else{
			transaction.replace(mConentId, fragment);
			transaction.attach(fragment);
		}
		
		transaction.commit();
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		return inflater.inflate(LayoutResIds.fragment_navigation_menu, null);
	}

	@Override
	protected void onInitPage() {
		mApiListView = (ListView) findViewById(ViewResIds.lh_list);
		mAdapter = new MenuAdapter(this, getActivity(), loadMenus());
		mApiListView.setSelector(createSelector());		
		mApiListView.setOnItemClickListener(new NavMenuItemClickListener(this));
		// Must follow the adapter's creation, because it calls the adapter's setters, and precede
		// setAdapter so the first rows use the configured colors.
		applyGmuConfig();
		mApiListView.setAdapter(mAdapter);
	}

	protected void applyGmuConfig() {
		GmuConfig gmuConfig = mGmuConfig;
		// With no style, the adapter keeps its resource defaults and the list keeps its
		// background.
		if(gmuConfig == null || gmuConfig.getStyle() == null) {
			return;
		}		
		
		if (gmuConfig != null ) {
			int textColor = gmuConfig.getStyleColor("textColor"); 
			if(textColor != Integer.MIN_VALUE)
				mAdapter.setTextColor(textColor);
			int backgroundColor = gmuConfig.getStyleColor("tableCellBackgroundColor"); 
			if(backgroundColor != Integer.MIN_VALUE)
				mAdapter.setBackgroundColor(backgroundColor);
			int seperatorBackgroundColor = gmuConfig.getStyleColor("seperatorLineColor"); 
			if(seperatorBackgroundColor != Integer.MIN_VALUE)
				mAdapter.setDividerColor(seperatorBackgroundColor);
			int mListBackgroundColor = gmuConfig.getStyleColor("backgroundColor"); 
			if(mListBackgroundColor != Integer.MIN_VALUE)
				mApiListView.setBackgroundColor(mListBackgroundColor);
		}
		
	}
	
	public static String getGMUName() {
		return "nav_menu";
	}

	/**
	 * Dereferences mGmuConfig without a check, so it needs a config. MenuAdapter calls it for
	 * every row and onInitPage calls it for the list selector.
	 */
	StateListDrawable createSelector()
	{
		GmuConfig gmuConfig = mGmuConfig;
		StateListDrawable bg = null;
		android.content.res.Resources resources = getResources();
		// Missing colors fall back to a transparent highlight and a white background.
		int mTableCellHighligtedColor = gmuConfig.getStyleColor("tableCellHighlightedColor", resources.getColor(android.R.color.transparent));
		int mTableCellBackgroundColor = gmuConfig.getStyleColor("tableCellBackgroundColor", resources.getColor(ColorResIds.white));
		bg = new StateListDrawable();
		ColorDrawable highlighted = new ColorDrawable(mTableCellHighligtedColor);
		ColorDrawable normal = new ColorDrawable(mTableCellBackgroundColor);
		// A StateListDrawable uses the first added state set that matches. Pressed and enabled
		// rows are highlighted, other enabled rows are normal, and the empty set catches disabled
		// rows.
		bg.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled}, highlighted);

		bg.addState(new int[]{android.R.attr.state_enabled}, normal);
		bg.addState(new int[]{}, normal);

		return bg;
	}
	
	/**
	 * Every group gets a leading section, including the first. For [[a,b],[c]] the result is
	 * [section, a, b, section, c]. A missing config or "menus" gives an empty array.
	 */
	MenuEntry[] loadMenus() {
		List<MenuEntry> formArray = new ArrayList<MenuEntry>();
		GmuConfig gmuConfig = mGmuConfig;
		if (gmuConfig == null) {
			return formArray.toArray(new MenuEntry[0]);
		}
		JSONObject config = gmuConfig.getConfig();
		if (config == null) {
			return formArray.toArray(new MenuEntry[0]);
		}
		
		JSONArray menuItem = config.optJSONArray("menus");
		if (menuItem == null) {
			return formArray.toArray(new MenuEntry[0]);
		}
		int count = menuItem.length();
		for (int i = 0; i < count; i++) {
			formArray.add(new MenuEntry(true));
			JSONArray subMenu = menuItem.optJSONArray(i);
			int subMenuCount = subMenu.length();
			for (int j = 0; j < subMenuCount; j++) {
				MenuEntry form = new MenuEntry( subMenu.optJSONObject(j));
				formArray.add(form);
			}
			
		}
		return formArray.toArray(new MenuEntry[0]);
	}

	protected void onListItemClick(AdapterView<?> l, int position ) {
		MenuEntry menu = (MenuEntry) l.getItemAtPosition(position);
		// Null, section and fully empty entries are ignored. An entry with a title but no action
		// still reaches openGmu with "".
		if (menu == null || menu.isSection || (TextUtils.isEmpty(menu.action) && TextUtils.isEmpty(menu.title))) {
			return;
		}
		
		// Null for entries built by MenuEntry's constructors, which never fill extras.
		JSONObject config = menu.extras;

		GmuManager.getInstance().openGmu(getActivity(), menu.action, config, null);
	}
}

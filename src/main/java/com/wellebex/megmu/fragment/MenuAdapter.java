/*
 * Renders the MenuEntry array for NavigationMenuFragment. Section entries become blank 12dp
 * spacers that take the list's background. Other entries inflate a list row with the fragment's
 * pressed-state selector, a right arrow, the title, a divider and an optional asset icon. The
 * color fields start from resources and are overwritten through the setters, which the fragment
 * calls before attaching the adapter.
 */
package com.wellebex.megmu.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.megmu.ColorResIds;
import com.wellebex.megmu.DrawableResources;
import com.wellebex.megmu.LayoutResIds;
import com.wellebex.megmu.ViewResIds;

import java.io.InputStream;

public class MenuAdapter extends ArrayAdapter<MenuEntry>{
	final NavigationMenuFragment fragment;
	/**
	 * Defaults come from app resources. dividerColor stays 0, which is fully transparent, until
	 * setDividerColor is called.
	 */
	int textColor;
	int backgroundColor;
	int dividerColor;
	/**
	 * Passed to setTextSize, whose default unit is sp.
	 */
	float textSize;
	public MenuAdapter(NavigationMenuFragment fragment, Context context, MenuEntry[] objects) {
		super(context, LayoutResIds.qii_setting_simple_list_item, objects);
		this.fragment = fragment;
		textColor = context.getResources().getColor(ColorResIds.qii_listview_item_font_color);
		backgroundColor = context.getResources().getColor(ColorResIds.white);
		textSize = 16; 
	}
	
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
	}

	@Override
	public View getView(int position, View convertValue, ViewGroup parent) {
		View view ;
		MenuEntry menuEntry = getItem(position);
		// Every call builds a new view, whichever type the entry is.
		if (menuEntry.isSection) {
			view = new View(parent.getContext());
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, GmuUtils.dip2px(parent.getContext(), 12)));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackground(parent.getBackground());
			} else {
				view.setBackgroundDrawable(parent.getBackground());
			}
			view.setClickable(false);
			// The spacer is invisible and not clickable; onListItemClick also ignores sections.
			view.setVisibility(View.INVISIBLE);
		}
		else {
			view = View.inflate(parent.getContext(), LayoutResIds.qii_setting_simple_list_item, null);
			view.setBackgroundDrawable(fragment.createSelector());
			ImageView iconView = (ImageView) view.findViewById(ViewResIds.img);
			ImageView arrowView = (ImageView) view.findViewById(ViewResIds.img_arrow);
			arrowView.setImageResource(DrawableResources.arrow_right);
			TextView titleView = (TextView) view.findViewById(ViewResIds.text);
			View divider = view.findViewById(ViewResIds.list_divider);
			// The divider is made visible only when the next entry is a normal item. For [section,
			// A, B, section, C], only A shows it; B and C keep the layout's default visibility.
			if (position < getCount() - 1) {
				MenuEntry nextEntry = getItem(position+1);
				if (!nextEntry.isSection) {
					divider.setVisibility(View.VISIBLE);
				}
			}
			titleView.setTextColor(textColor);
			titleView.setBackgroundColor(backgroundColor);
			divider.setBackgroundColor(dividerColor);
			titleView.setTextSize(textSize);

			titleView.setText(menuEntry.title);
			
			if (menuEntry.icon != null) {
				try {
					// Icon "home" maps to "gmu/gmu_icon/home.png". An entry without "icon" has an
					// empty name, so the lookup fails and is swallowed below.
					String path = String.format("gmu/gmu_icon/%s.png", menuEntry.icon);
					AssetManager am = fragment.getActivity().getAssets();
					InputStream stream = am.open(path);
					Bitmap image = BitmapFactory.decodeStream(stream);
					iconView.setImageBitmap(image);
					stream.close();
				}catch (Exception ex) {
					// a missing icon asset leaves the item without an icon
				}
			}

		}
		return view;
    }
	
	
	
	
}

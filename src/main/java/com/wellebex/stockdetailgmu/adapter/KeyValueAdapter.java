/*
 * Adapts a fixed list of name and value rows for a list view. The rows are built once in the
 * constructor from a map and an ordered key array, and getView binds them through a row holder
 * kept in the view's tag.
 */
package com.wellebex.stockdetailgmu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class KeyValueAdapter extends BaseAdapter {

	// 配色相关变量
	private int nameColor = 0;
	private int valueColor = 0;
	private ArrayList<KeyValueRow> rows = new ArrayList<KeyValueRow>();
	private Context context;

	/**
	 * For static data list
	 * */
	public KeyValueAdapter(final Context context,
			final HashMap<String, String> data, final String[] keys) {
		this.context = context;
		// Null data, null keys or an empty key array produce no rows. A key missing from the map
		// gives a row with a null value, and a repeated key gives a repeated row.
		if (data == null || keys == null || keys.length == 0) {
		} else {
			for (int i = 0, len = keys.length; i < len; i++) {
				final KeyValueRow row = new KeyValueRow(this);
				row.name = keys[i];
				row.value = data.get(keys[i]);
				rows.add(row);
			}
		}
	}

	@Override
	public final int getCount() {
		return rows.size();
	}

	@Override
	public final Object getItem(final int index) {
		return rows.get(index);
	}

	@Override
	public final long getItemId(final int index) {
		return index;
	}

	@Override
	public View getView(final int position, final View convertView_,
			final ViewGroup parent) {
		View convertView = convertView_;
		RowHolder holder;
		// A new row view is inflated only when no convertView is passed in; its holder is stored
		// under a tag keyed by a resource id.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					ResUtil.getLayout(context, "hlsdg_usfinanceinfo_listitem"), null);
			holder = new RowHolder();
			holder.nameView = (TextView) convertView.findViewById(ResUtil
					.getID(context, "name"));
			holder.valueView = (TextView) convertView.findViewById(ResUtil
					.getID(context, "value"));
			// A color of 0 leaves the layout's own color in place.
			if (nameColor != 0)
				holder.nameView.setTextColor(nameColor);
			if (valueColor != 0)
				holder.valueView.setTextColor(valueColor);
			convertView.setTag(ResUtil.getID(context, "hlsdg_stock_details_key"),
					holder);
		} else {
			holder = (RowHolder) convertView.getTag(ResUtil.getID(context,
					"hlsdg_stock_details_key"));
		}
		try {
			// A position past the end of rows leaves the view unbound, and any exception during
			// binding is discarded.
			if (rows != null && rows.size() > position) {
				holder.nameView.setText(rows.get(position).name);
				holder.valueView.setText(rows.get(position).value);
				if (position != rows.size() - 1) {
					holder.dividerView.setVisibility(View.VISIBLE);
				} else {
					holder.dividerView.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}
		return convertView;
	}

}

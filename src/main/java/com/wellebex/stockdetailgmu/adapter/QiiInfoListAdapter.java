/*
 * Holds news items, each a title, a time and a details object, and builds their row views. Built
 * views are cached by position instead of using the convertView the list passes in. applyStyle can
 * set the title and time colors, and Integer.MIN_VALUE marks a color as unset.
 */
package com.wellebex.stockdetailgmu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotationbase.utils.QiiInfoListDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class QiiInfoListAdapter extends BaseAdapter {

	private ArrayList<QiiInfoItem> items = new ArrayList<QiiInfoItem>();
	List<Integer> positions = new ArrayList<Integer>();
	List<View> views = new ArrayList<View>();
	/**
	 * Integer.MIN_VALUE means no color was set, so the layout's color is kept.
	 */
	private int titleColor = Integer.MIN_VALUE;
	private int timeColor = Integer.MIN_VALUE;

	private Context context;

	private LayoutInflater inflater;
	private Activity activity;

	public QiiInfoListAdapter(Context context, Activity activity) {

		this.context = context;
		this.activity = activity;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(String title, String time,
			QiiInfoListDetails details) {
		// Items are appended in call order, so their position equals their insertion index.
		items.add(new QiiInfoItem(this,title,time,details));

	}

	public void applyStyle(JSONObject style) {
		titleColor = GmuConfig.getGmuStyleColorValue(style, "newsTitleColor");
		timeColor = GmuConfig.getGmuStyleColorValue(style, "newsTimeColor");
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		// The cache holds at most 76 views. When it is full, the oldest entry is dropped before a
		// new view is added, so a position scrolled back into view after eviction is inflated
		// again.
		if (!positions.contains(position)) {
			if (positions.size() > 75) {
				positions.remove(0);
				views.remove(0);
			}
			view = inflater.inflate(
					ResUtil.getLayout(context, "hlsdg_qii_widget_info_data_item"), null);
			TextView title = (TextView) view
					.findViewById(ResUtil.getID(context, "InfoDataItemTitle"));
			TextView time = (TextView) view.findViewById(ResUtil.getID(context,
					"InfoDataItemTime"));
			
			final QiiInfoItem item = items.get(position);
			if (item != null) {
				title.setText(item.title);
				time.setText(item.time);
				// The row's tag carries the item's details object.
				view.setTag(item.details);
			}else {
				title.setText("--");
				time.setText("--");
			}
			if (titleColor!=Integer.MIN_VALUE) {
				title.setTextColor(titleColor);
			}
			if (timeColor!=Integer.MIN_VALUE) {
				time.setTextColor(timeColor);
			}
			positions.add(position);
			views.add(view);
		} else 
		{
			// A cached view is returned without rebinding, so colors applied after it was built do
			// not reach it.
			view = views.get(positions.indexOf(position));
		}
		return view;
	}
}

/*
 * Supplies the two K-line mode rows (unadjusted and adjusted) for the landscape widget's list.
 * Each getView call inflates a fresh row and tags it "need" when its position equals
 * mInterface.getKlineMode(), which counts as 0 when mInterface is null, and "noneed" otherwise. It
 * then hands every row to widget.setCurrentModeSelectView.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.quotewidget.utils.QWResUtil;

class KlineModeAdapter extends BaseAdapter {
	private String[] modeLabels = { "不复权", "复权" };
	/**
	 * Holds the most recent row built for each position, so its size of 2 has to match modeLabels.
	 */
	private TextView[] modeViews = new TextView[2];
	private Context context;

	final QiiKlineLandscapeWidget widget;

	public KlineModeAdapter(QiiKlineLandscapeWidget widget, Context context) {
		this.widget = widget;
		this.context = context;
	}

	public int getCount() {
		return this.modeLabels.length;
	}

	public Object getItem(int position) {
		return this.modeLabels[position];
	}

	public long getItemId(int position) {
		return (long) position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call inflates a new row.
		View view = View.inflate(context, QWResUtil.getLayout(context, "hlsdlg_simple_list_item"), null);
		TextView textView = (TextView) view;
		int mode = 0;
		if (widget.mInterface != null) {
			mode = widget.mInterface.getKlineMode();
		}

		textView.setText(modeLabels[position]);
		modeViews[position] = textView;
		if (position == mode) {
			textView.setTag("need");
		} else {
			textView.setTag("noneed");
		}

		this.widget.setCurrentModeSelectView(textView);
		return textView;
	}
}

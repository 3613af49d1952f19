/*
 * Inflates the footer layout and exposes it as a pull-to-load indicator: the inner layout's bottom
 * margin stores how far the list has been pulled, its height hides or shows the whole footer, and
 * setState swaps the label and progress bar.
 */
package com.wellebex.scanninggmu.candeleterefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.scanninggmu.LayoutIds;
import com.wellebex.scanninggmu.ResourceIds;

public class QwCanDeleteRefreshListViewFooter extends LinearLayout {

	private View progressBar;
	private TextView labelText;
	private View footerLayout;

	public QwCanDeleteRefreshListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public QwCanDeleteRefreshListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context)
				.inflate(LayoutIds.can_delete_refresh_listview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		footerLayout = moreView
				.findViewById(ResourceIds.CanDeleteRefreshFooterRl);
		progressBar = moreView
				.findViewById(ResourceIds.CanDeleteRefreshFooterProgressBar);
		labelText = (TextView) moreView
				.findViewById(ResourceIds.CanDeleteRefreshFooterLableTv);

	}

	public void hideFooter() {
		LinearLayout.LayoutParams para = (LayoutParams) footerLayout
				.getLayoutParams();
		// Collapsing the inner layout to zero height hides the footer while it stays in the list;
		// showFooter restores wrap-content height.
		para.height = 0;
		footerLayout.setLayoutParams(para);
	}

	public void showFooter() {
		LinearLayout.LayoutParams para = (LayoutParams) footerLayout
				.getLayoutParams();
		para.height = LayoutParams.WRAP_CONTENT;
		footerLayout.setLayoutParams(para);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) footerLayout.getLayoutParams();
		return lp.bottomMargin;
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored, so the margin never drops below zero and a drag past it
		// keeps the last value.
		if (height >= 0) {
			LayoutParams lp = (LayoutParams) footerLayout.getLayoutParams();
			lp.bottomMargin = height;
			footerLayout.setLayoutParams(lp);
		}
	}

	public void setFooterTxt(String txt) {
		// Text is applied only while the label is visible, so calls during the loading state are
		// dropped and the next setState overwrites the label anyway.
		if (labelText.getVisibility() == View.VISIBLE) {
			labelText.setText(txt);
		}
	}

	// 0: normal, 1: ready to load, 2: loading
	public void setState(int state) {
		// Both views are hidden first so each state shows only its own; an unknown state leaves
		// both hidden.
		progressBar.setVisibility(View.INVISIBLE);
		labelText.setVisibility(View.INVISIBLE);

		switch (state) {
		case 0:
			labelText.setVisibility(View.VISIBLE);
			labelText.setText("查看更多");
			break;
		case 1:
			labelText.setVisibility(View.VISIBLE);
			labelText.setText("松开载入更多");
			break;
		// The loading state shows the progress bar and keeps the label hidden.
		case 2:
			progressBar.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}

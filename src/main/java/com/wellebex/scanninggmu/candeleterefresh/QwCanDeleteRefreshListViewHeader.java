/*
 * Builds the pull-down header from an inflated layout wrapped in a container whose layout height
 * is the header's visible height, starting at 0. setVisiableHeight sets that height, clamping
 * negative values to 0. setState swaps the arrow for the progress bar and changes the label. The
 * enable and disable pair only hides or shows the inner content, while the container keeps
 * whatever height it was given.
 */
package com.wellebex.scanninggmu.candeleterefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.scanninggmu.LayoutIds;
import com.wellebex.scanninggmu.ResourceIds;

/**
 * Pull-down header of {@link QwCanDeleteRefreshListView}. Its visible height starts at 0 and
 * follows the finger; the content inside keeps its own height and sticks to the bottom.
 */
public class QwCanDeleteRefreshListViewHeader extends LinearLayout {

	private LinearLayout container;
	private View content;
	private View arrow;
	private View progressBar;
	private TextView labelText;

	public QwCanDeleteRefreshListViewHeader(Context context) {
		super(context);
		// The layout is inflated with no parent, so its own root layout params are dropped and the
		// LayoutParams passed to addView below apply. Their height of 0 keeps the header hidden
		// until the list grows it.
		container = (LinearLayout) LayoutInflater.from(context).inflate(
				LayoutIds.can_delete_refresh_listview_header, null);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		content = container.findViewById(ResourceIds.CanDeleteRefreshHeaderRl);
		arrow = container.findViewById(ResourceIds.CanDeleteRefreshHeaderArrowIv);
		progressBar = container.findViewById(ResourceIds.CanDeleteRefreshHeaderProgressBar);
		labelText = (TextView) container.findViewById(ResourceIds.CanDeleteRefreshHeaderLableTv);
		// Starts in state 0, which shows the arrow and hides the progress bar.
		setState(0);
	}

	public int getVisiableHeight() {
		return container.getLayoutParams().height;
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// A drag that would give -30 gives 0, so the header never gets a negative height.
		lp.height = Math.max(height, 0);
		container.setLayoutParams(lp);
	}

	// 0: normal, 1: ready to refresh, 2: refreshing
	public void setState(int state) {
		// Only state 2 shows the progress bar in place of the arrow, and any other value shows the
		// arrow. For the label, 0 and 1 have their own texts, and any other value gets the text of
		// state 2.
		arrow.setVisibility(state == 2 ? View.INVISIBLE : View.VISIBLE);
		progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
		labelText.setText(state == 0 ? "下拉刷新" : state == 1 ? "松开刷新" : "正在加载...");
	}

	public void disableRefreshHeader() {
		// INVISIBLE rather than GONE keeps the content's space in the layout.
		content.setVisibility(View.INVISIBLE);
	}

	public void enableRefreshHeader() {
		content.setVisibility(View.VISIBLE);
	}
}

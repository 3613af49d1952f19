/*
 * Forwards each click on a view to the owning BlockDetailFragment's onViewClick, passing the view
 * together with its id.
 */
package com.wellebex.quotationgmu;

import android.view.View;

class BlockDetailClickListener implements View.OnClickListener {

	final BlockDetailFragment fragment;

	BlockDetailClickListener(BlockDetailFragment bockdetailfragment) {
		fragment = bockdetailfragment;
	}

	@Override
	public void onClick(View view) {
		fragment.onViewClick(view, view.getId());
	}
}

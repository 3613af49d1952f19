/*
 * Forwards a click to the adapter's ontopItem callback, passing the Integer tag that the clicked
 * view carries.
 */
package com.wellebex.quotationbase.widget.draglist;

import android.view.View;

class OntopClickListener implements View.OnClickListener {
    private final DragListAdapter adapter;

    OntopClickListener(DragListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int tag = (Integer) v.getTag();

        adapter.ontopItem.ontop(tag);
    }
}

/*
 * Forwards a tap on a grid cell to the listener of the DialogItem at the same index in the
 * dialog's items list.
 */
package com.wellebex.sharegmu.dialog;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ShareDialog owner;

    ItemClickListener(ShareDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cell order matches items order because show2 builds the grid from items by index; taps
        // past the end are ignored.
        if (position < owner.items.size()) {
            owner.items.get(position).listener.onClick(view);
        }
    }
}

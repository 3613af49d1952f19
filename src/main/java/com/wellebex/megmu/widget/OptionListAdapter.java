/*
 * Supplies the option rows for a list preference's ListView. Each row is a plain TextView showing
 * one entry, with a check drawable on its right when its position equals the selected index. The
 * owning preference pushes entries and the selected index in through the setters, and each setter
 * triggers a refresh. Row text colour is read from the preference only when a row is first built,
 * and item ids equal positions.
 */
package com.wellebex.megmu.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.megmu.DrawableResources;

class OptionListAdapter extends BaseAdapter {

    final QiiListPreference preference;

    private CharSequence[] entries;

    /**
     * Starts at 0, so the first row is checked until the preference sets an index; -1, which the
     * preference passes when its value is not among its values, leaves every row unchecked.
     */
    private int selectedIndex;

    OptionListAdapter(QiiListPreference preference) {
        this.preference = preference;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }

    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no entries the list reports no rows.
        return entries == null ? 0 : entries.length;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end yields null rather than throwing, as does a null or empty
        // entries array.
        return (entries != null && 0 < entries.length && position < entries.length) ? entries[position] : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the entry index, and the click listener uses it directly as an index into the
        // preference's values array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CharSequence itemValue = (entries != null && 0 < entries.length && position < entries.length) ? entries[position] : null;
        TextView rowView;
        // A new row is built only when the list has none to recycle; its 36dp height matches the
        // item height the preference uses to size the whole list.
        if (convertView == null) {
            Context context = parent.getContext();
            AbsListView.LayoutParams layoutParams =
                            new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, GmuUtils.dip2px(context, 36.0F));
            rowView = new TextView(context);
            rowView.setTextColor(preference.itemTextColor);
            rowView.setGravity(19);
            rowView.setLayoutParams(layoutParams);
            rowView.setPadding(30, 0, 20, 0);
            convertView = rowView;
        } else
            rowView = (TextView) convertView;
        // Text and drawable are set on every call, new or recycled, so a reused row never keeps
        // another row's label or check.
        rowView.setText(itemValue);
        if (selectedIndex == position) {
            rowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableResources.qii_check, 0);
        } else {
            rowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return convertView;
    }

}

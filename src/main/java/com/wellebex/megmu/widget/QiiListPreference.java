/*
 * An int-valued preference whose view is an always-expanded ListView of choices under a header.
 * Entries give the row labels and values the parallel ints; the stored value is mapped to a row by
 * searching values, and that index drives the adapter's check mark and the current entry. A tap
 * goes through the click listener into setValue, which updates the adapter and persists the int.
 * The summary string doubles as the header text and as a format for getSummary, and instance state
 * carries the value only when the preference is not persistent.
 */
package com.wellebex.megmu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.megmu.ColorResIds;
import android.os.Parcel;

public class QiiListPreference extends Preference {

    ColorDrawable divider;

    private CharSequence[] entries;

    /**
     * Parallel to entries: values[i] is the int stored when entries[i] is chosen.
     */
    int[] values;

    /**
     * The 30 is replaced in the constructor by 36dp in pixels, the same height the adapter gives
     * each row.
     */
    private int itemHeight = 30;

    private OptionListAdapter adapter = new OptionListAdapter(this);

    /**
     * Null until onCreateView runs, so updateListHeight does nothing before the view exists.
     */
    private ListView listView;

    /**
     * Kept in step with the summary by setSummary; used as header text and as a String.format
     * pattern taking the current entry.
     */
    private String summaryFormat;

    /**
     * The stored int itself, not a row index.
     */
    private int value;

    int listBackgroundColor;

    int headerBackgroundColor;

    int headerTextColor;

    protected TextView headerView;

    int itemTextColor;

    public QiiListPreference(Context context) {
        super(context);
        itemHeight = GmuUtils.dip2px(getContext(), 36.0F);
    }

    public int getValue() {
        return value;
    }

    private void updateListHeight() {
        if (null != listView) {
            // one row per entry plus the header row, each followed by a 2px divider
            int height = (entries != null ? entries.length : 1) + 1;
            // Example: 3 entries at 72px rows (36dp at density 2) give 4 rows, so 4 * 72 + 4 * 2 =
            // 296px.
            height = height * this.itemHeight + height * 2;
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
            listView.setLayoutParams(layoutParams);
        }
    }

    public void setHeaderTextColor(int color) {
        this.headerTextColor = color;
    }

    public void setDivider(ColorDrawable divider) {
        this.divider = divider;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
        this.adapter.setEntries(entries);
        updateListHeight();
    }

    public CharSequence getCurrentEntry() {
        int index = this.selectedIndex();
        // The index is -1 when values is null or does not contain the current value, giving no
        // entry.
        return (index >= 0 && entries != null) ? entries[index] : null;
    }

    public void setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
    }

    public void setListBackgroundColor(int listBackgroundColor) {
        this.listBackgroundColor = listBackgroundColor;
    }

    public void setHeaderBackgroundColor(int headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
    }

    public void setEntriesResource(int entriesResId) {
        // Routes through setEntries so the adapter and list height are updated too.
        setEntries(getContext().getResources().getTextArray(entriesResId));
    }

    public void setValuesResource(int valuesResId) {
        setValues(getContext().getResources().getIntArray(valuesResId));
    }

    /**
     * The value is stored before the index is looked up, since selectedIndex searches for the
     * current value; persistInt only writes when the preference is persistent.
     */
    public void setValue(int value) {
        this.value = value;
        int selectedIndex = this.selectedIndex();
        this.adapter.setSelectedIndex(selectedIndex);
        persistInt(value);
    }

    @Override
    public CharSequence getSummary() {
        CharSequence entry = getCurrentEntry();
        // Without a format, or with a value matching no entry, the plain summary is returned.
        // Example: format "Refresh: %s" with entry "5 min" gives "Refresh: 5 min".
        if (summaryFormat == null || entry == null) {
            return super.getSummary();
        } else {
            return String.format(summaryFormat, entry);
        }
    }

    public int indexOfValue(int value) {
        if (values == null) {
            return -1;
        }
        // Searching from the end means that with duplicate values the highest matching index wins.
        int i = values.length - 1;
        for (; i >= 0; i--) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    private int selectedIndex() {
        return this.indexOfValue(this.value);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        Context context = parent.getContext();

        ListView listView = new ListView(context);
        listView.setVerticalScrollBarEnabled(false);

        // A zero colour is treated as unset here and for the header text, leaving the platform
        // default.
        if (listBackgroundColor != 0) {
            listView.setBackgroundColor(listBackgroundColor);
        }

        headerView = new TextView(context);

        if (headerTextColor != 0) {
            headerView.setTextColor(headerTextColor);
        }

        headerView.setBackgroundColor(headerBackgroundColor);
        headerView.setText(summaryFormat);
        headerView.setPadding(10, 6, 10, 6);
        headerView.setEnabled(false);
        // The header is added before setAdapter, as older ListView versions require.
        listView.addHeaderView(headerView);

        listView.setAdapter(adapter);

        listView.setCacheColorHint(context.getResources().getColor(ColorResIds.qii_list_cache_color_hint));
        listView.setSelector(android.R.color.transparent);
        listView.setDivider(divider);
        // The 2px divider matches the 2px per row counted in updateListHeight.
        listView.setDividerHeight(2);
        listView.setOnItemClickListener(new PreferenceItemClickListener(this));

        // Kept so later setEntries calls can resize the list.
        this.listView = listView;
        updateListHeight();
        return listView;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only an exact SavedState is unwrapped; any other state goes straight to the superclass.
        if (state == null || !state.getClass().equals(QiiListPreference.SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        QiiListPreference.SavedState savedState = (QiiListPreference.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setValue(savedState.selectedValue);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable state = super.onSaveInstanceState();
        // A persistent preference keeps its value in shared preferences, so the base state alone
        // is returned.
        if (isPersistent())
            return state;
        QiiListPreference.SavedState savedState = new QiiListPreference.SavedState(this, state);
        savedState.selectedValue = getValue();
        state = savedState;
        return state;
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When restoring, the current value is the fallback if nothing was persisted; otherwise
        // the default value is cast to Integer.
        setValue(restorePersistedValue ? getPersistedInt(this.value) : (Integer) defaultValue);
    }

    @Override
    public void setSummary(CharSequence summary) {
        super.setSummary(summary);
        // A null summary clears the format; a new non-null one replaces it.
        if (summary == null && summaryFormat != null) {
            summaryFormat = null;
        } else if (summary != null && !summary.equals(summaryFormat)) {
            summaryFormat = summary.toString();
        }
    }

    /**
     * Carries the selected int value, not its index, after the base state.
     */
    static class SavedState extends Preference.BaseSavedState {

        final QiiListPreference preference;

        public static final Creator<QiiListPreference.SavedState> CREATOR = new SavedStateCreator();

        int selectedValue;

        public SavedState(QiiListPreference preference, Parcel source) {
            super(source);
            this.preference = preference;
            // Reads must follow writeToParcel's order: base state first, then the int.
            selectedValue = source.readInt();
        }

        public SavedState(QiiListPreference preference, Parcelable superState) {
            super(superState);
            this.preference = preference;
        }

        @Override
        public void writeToParcel(Parcel writeTo, int flags) {
            super.writeToParcel(writeTo, flags);
            writeTo.writeInt(selectedValue);
        }
    }
}

/*
 * Supplies the rows of the minute-period K-line popup list. Each row shows one string from the
 * list passed in and gets a background that turns light grey while pressed. The list is kept by
 * reference, so changes the caller makes show on the next getView.
 */
package com.wellebex.quotationgmu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ResUtil;

import java.util.ArrayList;

class KLineMinutesAdapter extends BaseAdapter
{
    private ArrayList<String> items;
    private Context context;
    final BlockDetailFragment fragment;

    /**
     * StateListDrawable uses the first state set that matches, so the pressed entry must come
     * before the enabled-only one. The empty set is the fallback for disabled rows.
     */
    StateListDrawable createItemBackground()
    {
        int pressColor = Color.parseColor("#f2f2f2");
        int normalColor = Color.parseColor("#00ffffff");
        StateListDrawable stateListDrawable = new StateListDrawable();
        ColorDrawable pressed = new ColorDrawable(pressColor);
        ColorDrawable normal = new ColorDrawable(normalColor);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normal);
        stateListDrawable.addState(new int[]{}, normal);
        return stateListDrawable;
    }

    public KLineMinutesAdapter(BlockDetailFragment fragment, Context context, ArrayList items)
    {
        this.fragment = fragment;
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return this.items.size();
    }

    @Override
    public Object getItem(int index)
    {
        return this.items.get(index);
    }

    @Override
    public long getItemId(int index)
    {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup)
    {
        // A recycled view is reused as it is; only a null view inflates the item layout.
        if (view == null)
            view = View.inflate(this.context, ResUtil.getLayout(this.context, "hlqg_quote_stock_kline_totalminutes_item"), null);

        TextView textView = (TextView) view.findViewById(ResUtil.getID(this.context, "text"));
        textView.setText(items.get(index));
        view.setBackgroundDrawable(createItemBackground());
        return view;
    }
}

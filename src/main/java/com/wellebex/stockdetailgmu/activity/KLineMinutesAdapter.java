/*
 * Supplies the rows of the minute-period list from a list of label strings, using the list
 * position as both index and item id. Each row view is reused when Android passes a recycled one
 * and is otherwise inflated from a layout looked up by name. The row then gets its label and a
 * fresh pressed-state background.
 */
package com.wellebex.stockdetailgmu.activity;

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

/**
* K线分钟周期列表的adapter
 */
class KLineMinutesAdapter extends BaseAdapter {
    final QiiQuoteStockActivity activity;
    private ArrayList<String> items;
    private Context context;

    public KLineMinutesAdapter(QiiQuoteStockActivity activity, Context context, ArrayList items) {
        this.activity = activity;
        this.items = items;
        this.context = context;
    }

    /**
     * StateListDrawable uses the first state set that matches, so the pressed-and-enabled entry
     * must come before the enabled-only one. The empty set catches every remaining state. The
     * default color has alpha 00, so unpressed rows show whatever lies behind them.
     */
    StateListDrawable createItemBackground() {
        int ColorPressBackground = Color.parseColor("#f2f2f2");// 选择时的颜色
        int ColorDefaultBackground = Color.parseColor("#00ffffff");// 未点击时的背景
        StateListDrawable mSearchColorSL = new StateListDrawable();
        ColorDrawable mpressColorDrawable = new ColorDrawable(ColorPressBackground);
        ColorDrawable mDefaultColorDrawable = new ColorDrawable(ColorDefaultBackground);
        mSearchColorSL.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, mpressColorDrawable);
        mSearchColorSL.addState(new int[] { android.R.attr.state_enabled }, mDefaultColorDrawable);
        mSearchColorSL.addState(new int[] {}, mDefaultColorDrawable);
        return mSearchColorSL;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView != null) {
            view = convertView;
        } else {
            view = View.inflate(context, ResUtil.getLayout(context, "hlsdg_quote_stock_kline_totalminutes_item"), null);
        }
        TextView text = (TextView) view.findViewById(ResUtil.getID(context, "text"));
        text.setText(items.get(position));
        // A new drawable is built on each call, so recycled rows never share one drawable's
        // pressed state.
        view.setBackgroundDrawable(createItemBackground());
        return view;
    }
}

/*
 * Shows a list of key/value maps as grid cells, one cell per map, with the "key" and "value"
 * entries placed in two auto-sizing text views. Name and code colours come from the owner widget
 * and apply only when they have been set.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.quotewidget.utils.QWResUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 横屏股票的Adapter
 */
class StockInfoLandscapeAdapter extends BaseAdapter {

    final QWStockInfoLandscapeWidget owner;
    private Context context;
    private List<Map<String, String>> items;

    /**
     * items must not be null, because getCount calls size on it directly.
     */
    public StockInfoLandscapeAdapter(QWStockInfoLandscapeWidget owner, Context context, List<Map<String, String>> items) {
        super();
        this.owner = owner;
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {

        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup arg2) {

        // A new cell is inflated on every call and convertView is ignored, so cells are never
        // recycled.
        View view = View.inflate(context,
                QWResUtil.getLayout(owner.getContext(),
                        "hlsdlg_landscape_gridview_layout_gmu"), null);
        QiiAutoTextSizeView titleTextView = (QiiAutoTextSizeView) view
                .findViewById(QWResUtil.getID(owner.getContext(), "key"));
        QiiAutoTextSizeView content = (QiiAutoTextSizeView) view.findViewById(QWResUtil
                .getID(owner.getContext(), "value"));

        // The cast needs each element to be a HashMap; any other Map type throws
        // ClassCastException.
        HashMap<String, String> map = (HashMap<String, String>) items.get(position);
        // Integer.MIN_VALUE marks an unset colour, which keeps the layout's own text colour.
        if (owner.mStockNameColor != Integer.MIN_VALUE) {
            titleTextView.setTextColor(owner.mStockNameColor);
        }
        if (owner.mStockCodeColor != Integer.MIN_VALUE) {
            content.setTextColor(owner.mStockCodeColor);
        }

        titleTextView.setText(map.get("key"));
        content.setText(map.get("value"));

        return view;
    }
}

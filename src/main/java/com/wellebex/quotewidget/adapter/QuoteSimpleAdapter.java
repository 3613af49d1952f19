/*
 * Binds a list of key/value string maps to rows, one row per map. Each row's layout is inflated by
 * name through QWResUtil, and its two TextViews are cached in a ViewHolder stored as a view tag.
 * The key and value colors passed to the constructor are applied only when a row is first
 * inflated. Each bind then resets the value color to the stored default and recolors some rows by
 * their key text. High and low prices are colored against a reference price from the
 * RealtimeViewModel. Rise, fall and flat counts get fixed colors.
 */
package com.wellebex.quotewidget.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuoteSimpleAdapter extends BaseAdapter {
    /**
     * Row data; getView reads the "key" and "value" entries of each map.
     */
    private List<HashMap<String, String>> mReportForms;
    private Context mContext;
    private int mKeyC;
    private int mValueC;
    private LayoutInflater mInflater;
    private Boolean isLargeText = false;
    private RealtimeViewModel mViewModel;
    /**
     * Value colors of the first inflated row, read after any constructor value color is applied.
     * They are reused to clear per-key colors left on recycled rows.
     */
    private ColorStateList mDefaultValueColors;

    /**
     * A color of 0 or Integer.MIN_VALUE ("not set" in QWStockRealtimeWidget) keeps the layout's own
     * text color. The data list is kept by reference, so later
     * changes to it show after notifyDataSetChanged.
     */
    public QuoteSimpleAdapter(Context context,
                              List<HashMap<String, String>> data, int color1, int color2,
                              Boolean isLarge, RealtimeViewModel viewModel) {
        mReportForms = new ArrayList<>();
        mKeyC = 0;
        mValueC = 0;
        mContext = context;
        mReportForms = data;
        mKeyC = color1;
        mValueC = color2;
        isLargeText = isLarge;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewModel = viewModel;
    }

    public final int getCount() {
        return mReportForms.size();
    }

    public final Object getItem(int position) {
        return mReportForms.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder built. Otherwise the holder is read back from the tag under the same id key.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    QWResUtil.getLayout(mContext, "hlsdb_gridview_layout"), null);
            holder = new ViewHolder();

            holder.keyView = (TextView) convertView.findViewById(QWResUtil.getID(mContext, "hlsdb_key"));
            holder.valueView = (TextView) convertView.findViewById(QWResUtil.getID(mContext, "hlsdb_value"));
            if (mKeyC != 0 && mKeyC != Integer.MIN_VALUE)
                holder.keyView.setTextColor(mKeyC);
            if (mValueC != 0 && mValueC != Integer.MIN_VALUE)
                holder.valueView.setTextColor(mValueC);
            // Set only once, from the first inflated row, and shared by all later rows.
            if (mDefaultValueColors == null)
                mDefaultValueColors = holder.valueView.getTextColors();
            convertView.setTag(QWResUtil.getID(mContext, "hlsdb_stock_details_key"), holder);
        } else {
            holder = (ViewHolder) convertView.getTag(QWResUtil
                    .getID(mContext, "hlsdb_stock_details_key"));
        }

        // If the position is past the end of the list, the row keeps whatever text it last showed.
        if (mReportForms != null && mReportForms.size() > position) {
            HashMap<String, String> leftReportMap = mReportForms.get(position);

            holder.keyView.setText(leftReportMap.get("key"));
            holder.valueView.setText(leftReportMap.get("value"));
            // The reset has to come before the key checks below; otherwise a recycled row could
            // keep the color set for a different key.
            if (mDefaultValueColors != null)
                holder.valueView.setTextColor(mDefaultValueColors);

            // Matching is by substring, and the label contains a full-width space. Every map must
            // hold a non-null "key", because contains is called on it directly.
            if ((leftReportMap.get("key").contains("最　高"))) {
                if (mViewModel != null) {
                    // Futures compare the high price against the previous settlement price; every
                    // other product type compares it against the previous close.
                    if (mViewModel.getStock().getProductType()
                            .equals(Stock.ProductType.PRODUCT_FURTURE)) {
                        holder.valueView.setTextColor(QWColorUtils.getColor(
                                mViewModel.getHighPrice(),
                                mViewModel.getFuturesPrevSettlement()));
                    } else {
                        holder.valueView.setTextColor(QWColorUtils.getColor(
                                mViewModel.getHighPrice(),
                                mViewModel.getPreClosePrice()));
                    }
                }
            }
            if ((leftReportMap.get("key").contains("最　低"))) {
                if (mViewModel != null) {
                    // The low price uses the same split as the high price above: previous
                    // settlement for futures, previous close otherwise.
                    if (mViewModel.getStock().getProductType()
                            .equals(Stock.ProductType.PRODUCT_FURTURE)) {
                        holder.valueView.setTextColor(QWColorUtils.getColor(mViewModel.getLowPrice(), mViewModel.getFuturesPrevSettlement()));
                    } else {
                        holder.valueView.setTextColor(QWColorUtils.getColor(mViewModel.getLowPrice(), mViewModel.getPreClosePrice()));
                    }
                }
            }

            // These fixed colors are applied only when a view model was supplied, although they
            // read nothing from it.
            if (leftReportMap.get("key").contains("涨家数")) {
                if (mViewModel != null) {
                    holder.valueView.setTextColor(QWColorUtils.COLOR_RED);
                }
            }

            if (leftReportMap.get("key").contains("跌家数")) {
                if (mViewModel != null) {
                    holder.valueView.setTextColor(QWColorUtils.COLOR_GREEN);
                }
            }

            if (leftReportMap.get("key").contains("平家数")) {
                if (mViewModel != null) {
                    holder.valueView.setTextColor(QWColorUtils.COLOR_WHITE);
                }
            }
        }

        return convertView;
    }
}

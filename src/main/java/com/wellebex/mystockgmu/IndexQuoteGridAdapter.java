/*
 * Supplies grid cells for the index quote strip, each showing one Realtime quote's formatted
 * price, percent change and name. Price and change are coloured by how the new price compares with
 * the previous close. Callers set the quote list and optional display names; neither setter
 * refreshes the grid by itself.
 */
package com.wellebex.mystockgmu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.utils.QWFormatUtils;

import java.util.ArrayList;

public class IndexQuoteGridAdapter extends BaseAdapter
{
    private ArrayList<Realtime> realtimeItems = null;
    /**
     * Optional display names, used only when their count equals the quote count.
     */
    private String[] stockNames = null;
    private Context context;

    public IndexQuoteGridAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * 设置股票行情数据源
     * 
     * @param realtimeItems
     */
    public void setRealtimeList(ArrayList<Realtime> realtimeItems)
    {
        this.realtimeItems = realtimeItems;
    }

    /**
     * 设置股票标题名
     * 
     * @param stockNames
     */
    public void setStockNames(String[] stockNames)
    {
        this.stockNames = stockNames;
    }

    @Override
    public int getCount()
    {
        // A null list yields zero cells, so getView is reached only after realtimeItems is set.
        return realtimeItems != null ? realtimeItems.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return realtimeItems != null ? realtimeItems.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView = convertView;
        // Recycled cells are reused and only new ones inflated; the three text views are looked up
        // again on every call.
        if (itemView == null)
        {
            itemView = View.inflate(
                    context,
                    ResUtil.getLayout(context,
                            "hlms_qii_quote_my_stock_index_head_gridview_item"),
                    null);
        }
        TextView stockPrice = (TextView) itemView.findViewById(ResUtil.getID(
                context,
                "head_index_stockvalue"));
        TextView stockName = (TextView) itemView.findViewById(ResUtil.getID(
                context,
                "head_index_stockname"));
        TextView stockAmplitude = (TextView) itemView.findViewById(ResUtil.getID(
                context,
                "head_index_amplitude"));

        Realtime realtime = realtimeItems.get(position);
        double newPrice = realtime.getNewPrice();
        String priceChange = realtime.getPriceChangePrecent();
        double preClosePrice = realtime.getPreClosePrice();
        // Price and change text share one colour chosen from the new price against the previous
        // close.
        int color = ColorUtils.getColor(newPrice, preClosePrice);
        // Only a strictly higher price gets a "+" prefix, e.g. "1.25%" becomes "+1.25%"; an
        // unchanged or lower price keeps the text as returned.
        if (newPrice > preClosePrice)
        {
            priceChange = "+" + priceChange;
        }

        stockPrice.setText(QWFormatUtils.formatPrice(realtime.getStock(),
                newPrice));
        stockPrice.setTextColor(color);
        stockAmplitude.setText(priceChange);
        stockAmplitude.setTextColor(color);
        // If the names array length differs from the quote count, e.g. 3 names for 4 quotes, every
        // cell falls back to the stock's own name.
        if (stockNames != null && stockNames.length == getCount())
        {
            stockName.setText(stockNames[position]);
        }
        else
        {
            stockName.setText(realtime.getStock().getStockName());
        }
        return itemView;
    }

}

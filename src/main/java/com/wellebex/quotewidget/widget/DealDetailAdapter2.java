/*
 * Supplies list rows for tick-by-tick trades, each showing a trade's time, price and volume. The
 * owner must be a Qii5DayTrendLandscapeWidget, because each bind casts it to read the stock and
 * the lot size from its tick view model. setTickItems replaces the whole list and refreshes the
 * list view, and a null list gives zero rows. Rows are recycled through a DealDetailHolder kept as
 * the view tag.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.TickViewModel;

import java.util.ArrayList;

class DealDetailAdapter2 extends BaseAdapter {

    final View owner;
    private ArrayList<StockTickItem> items;
    private LayoutInflater inflater;

    public DealDetailAdapter2(View owner, Context context) {
        super();
        this.owner = owner;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The model of the owner widget, read when rows are bound.
     */
    TickViewModel getTickViewModel() {
        // The cast throws ClassCastException if the adapter was built with any other kind of View.
        return ((Qii5DayTrendLandscapeWidget) owner).mTickViewModel;
    }

    public StockTickItem getTickItem(int position) {
        // Only a null list yields null; a position outside a non-null list throws
        // IndexOutOfBoundsException.
        return this.items == null ? null : items.get(position);
    }

    public void setTickItems(ArrayList<StockTickItem> items) {
        // The list is kept by reference, so later changes to it show on the next refresh.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getTickItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 逐笔成交的item
     */
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        View view = convertView;
        if (this.items == null) {
            // With no list there is no row to bind, and null is returned; getCount is 0 in that
            // case.
            view = null;
        } else {

            StockTickItem item = items.get(position);
            DealDetailHolder itemHolder = null;

            // A new row is inflated only when no recycled view is passed in; otherwise the holder
            // saved in its tag is reused.
            if (view == null) {
                view = inflater.inflate(
                        QWResUtil.getLayout(owner.getContext(),
                                "hlsdlg_qii_widget_deal_detail_item"), null);
                itemHolder = new DealDetailHolder(this);
                itemHolder.timeView = (TextView) view.findViewById(QWResUtil.getID(owner.getContext(),
                        "quote_deal_time"));
                itemHolder.priceView = (TextView) view.findViewById(QWResUtil.getID(owner.getContext(),
                        "quote_deal_price"));
                itemHolder.volumeView = (TextView) view.findViewById(QWResUtil.getID(owner.getContext(),
                        "quote_deal_volume"));
                view.setTag(itemHolder);
            } else {
                itemHolder = (DealDetailHolder) view.getTag();
            }

            Stock stock = getTickViewModel().getStock();
            // 存放价格
            double p = item.getPrice();
            itemHolder.priceView.setText(QWFormatUtils.formatPrice(stock, p));

            long k = item.getMinutes();
            // Drops the last five decimal digits of the stored time; e.g. 93015000 / 100000 = 930,
            // which the colon insert below turns into "9:30".
            k = k / 100000;

            StringBuilder o = new StringBuilder();// 不用StringBuffer

            // A zero time leaves the text empty. The colon goes before the last two digits, so k
            // needs at least two digits; with one digit, o.length() - 2 is -1 and insert throws.
            if (k != 0) {
                o.append(k);
                o.insert(o.length() - 2, ":");

            }

            itemHolder.timeView.setText(o.toString());

            // 成交量
            if (QWQuoteBase.isFuture(stock)) {

                // Futures volume is shown as is, with no lot conversion.
                itemHolder.volumeView.setText(QWFormatUtils
                        .formatBigNumber(item.getTotalVolume()));
            } else {
                float stocksPerHand = getTickViewModel().getStocksPerHand();
                // A lot size at or below 0.001, zero included, falls back to 100 shares so the
                // division never goes by zero; e.g. 25000 shares / 100 = 250 lots.
                if (stocksPerHand <= 1e-3) {
                    // 股票每手的数量
                    stocksPerHand = 100f;
                }

                itemHolder.volumeView.setText(QWFormatUtils
                        .formatBigNumber(item.getTotalVolume()
                                / stocksPerHand));
            }

            // The price colour comes from comparing the trade price with the previous close.
            int priceColor = QWColorUtils.getColor(p, stock.getPreClosePrice());
            itemHolder.priceView.setTextColor(priceColor);
            // 按成交类型设置颜色
            if (item.getTradeFlag() == 0) {
                itemHolder.volumeView.setTextColor(QWColorUtils.COLOR_GREEN);
            } else {
                itemHolder.volumeView.setTextColor(QWColorUtils.COLOR_RED);
            }

        }

        return view;
    }
}

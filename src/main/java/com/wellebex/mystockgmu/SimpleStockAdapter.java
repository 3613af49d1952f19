/*
 * Lists stocks with only a name and display code per row. setColors must be called before rows are
 * inflated, since colours are set only when a row view is created. setStocks keeps the caller's
 * list and redraws. Rows are reused through a holder stored under a keyed tag, while the plain tag
 * holds the row's stock.
 */
package com.wellebex.mystockgmu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;

public class SimpleStockAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private Activity activity;
	private ArrayList<Stock> stocks;
	
	private int nameColor;
	private int codeColor;
	
	public SimpleStockAdapter(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Returns null past the end rather than throwing.
	 */
	public Stock getStock(int position) {
		return stocks != null && stocks.size() > position ? stocks.get(position) :
			null;
	}
	
	public void setColors(int nameColor, int codeColor) {
		this.nameColor = nameColor;
		this.codeColor = codeColor;
	}

	public void setStocks(ArrayList<Stock> stocks) {
		this.stocks = stocks;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return stocks == null ? 0 : stocks.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getStock(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleStockViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(ResUtil.getLayout(context, "hlms_qii_quote_my_stock_simple_adapter"), null);
			
			holder = new SimpleStockViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(ResUtil.getID(context, "stock_name"));
			holder.codeView = (TextView) convertView
					.findViewById(ResUtil.getID(context, "stock_code"));
			// Colours changed by setColors after this row was inflated do not reach it.
			holder.nameView.setTextColor(nameColor);
			holder.codeView.setTextColor(codeColor);
			convertView.setTag(ResUtil.getID(context, "mystock_key1"), holder);
		} else {
			holder = (SimpleStockViewHolder) convertView.getTag(ResUtil.getID(context, "mystock_key1"));
		}

		// 绑定
		Stock model = null;
		if (stocks != null && stocks.size() > position) {
			model = stocks.get(position);
		}
		
		// With no stock at this position, a recycled row keeps its previous text.
		if (model != null) {
			String stockName = model.getStockName();
			// Empty names and the literal "null" show as "--".
			if (TextUtils.isEmpty(stockName) || stockName.equals("null")) {
				stockName = "--";
			}
			holder.nameView.setText(stockName);
			holder.codeView.setText(QWQuoteBase.getDisplayCode(model));            
		}
		// The plain tag slot holds the stock, or null, without touching the holder kept under
		// mystock_key1.
		convertView.setTag(model);

		return convertView;
	}

}

/*
 * Feeds a ListView with stock search results or recent-search history, one row per stock. When the
 * list is history, a trailing clear-history footer row is added. Text styling comes from the JSON
 * passed to setStyle, tag visibility from setConfig, and the add and exist icons from
 * setIconResources; the styling is read only when a row view is first inflated. Each row's add
 * button gets a StockAddClickListener, which reads deleteMode, callback, thirdPartCodes and
 * runtimeConfig at tap time. The footer's ClearHistoryClickListener keeps its confirmation dialog
 * in emptyNoticeDialog.
 */
package com.wellebex.keyboardgmu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.keyboardgmu.StockSearchCallback;
import com.wellebex.keyboardgmu.activity.QiiQuoteStockSearchActivity;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotationbase.utils.RuntimeConfig;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股搜索结果列表适配器
 * 
 */
public class StockSearchAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private ArrayList<Stock> stocks;
	RuntimeConfig runtimeConfig;
	private Resources resources;
	private float scale = 1.0f;

	/**
	 * -1 means no size is configured, so the row keeps the size from its layout.
	 */
	private float nameFontSize = -1;
	/**
	 * Integer.MIN_VALUE means no color is configured, so the style's stockNameColor is tried
	 * instead.
	 */
	private int nameFontColor = Integer.MIN_VALUE;
	/**
	 * "non" means no weight is configured; any other string is passed to
	 * QWQuoteBase.getTypefaceByString.
	 */
	private String nameFontWeight = "non";

	/**
	 * These use the same sentinels as the name fields but apply to the code text.
	 */
	private float codeFontSize = -1;
	private int codeFontColor = Integer.MIN_VALUE;
	private String codeFontWeight = "non";

	private JSONObject styleConfig;
	private JSONObject tagConfig;
	
	//暂无使用
	@SuppressWarnings("unused")
	private JSONObject listStyle;
	
	private int selectedIndex = -1;
	/**
	 * 0 means not set, so stock rows fall back to the hlkb_add_stock and hlkb_exist_stock
	 * drawables.
	 */
	int addIconRes = 0;
	int existIconRes = 0;
	/**
	 * Read by StockAddClickListener at tap time, so a change also affects rows already on screen.
	 */
	boolean deleteMode = false;
	private boolean showMarketTags = true;
	private boolean showSpecialTags = true;

	/**
	 * Set only when GmuManager's "search" callback implements StockSearchCallback; it decides
	 * whether adds and deletes go through the activity.
	 */
	StockSearchCallback callback = null;
	/**
	 * Cached once in the constructor and read by getView and StockAddClickListener;
	 * refreshThirdPartCodes reloads it from the callback.
	 */
	String[] thirdPartCodes = null;

	QiiQuoteStockSearchActivity activity;

	/**
	 * One footer view is shared by every position that shows the clear-history row.
	 */
	private TextView clearHistoryView;

	/**
	 * Created on the first footer tap by ClearHistoryClickListener and reused afterwards.
	 */
	AlertDialog emptyNoticeDialog;

    /**
     * True only when the current list came from history; it adds the footer row to getCount.
     */
    private boolean hasHistory = false;
    
    HistoryClearedListener clearListener;
	
	/**
	 * The stocks list is stored by reference, so appendStocks adds to the caller's list in place.
	 */
	public StockSearchAdapter(Context context, ArrayList<Stock> stocks,
			Resources resources, QiiQuoteStockSearchActivity activity) {

		this.context = context;
		this.stocks = stocks;
		this.resources = resources;
		this.inflater = LayoutInflater.from(context);
		this.runtimeConfig = ApplicationTool.getInstance().getRuntimeConfig(
				context);
		this.activity = activity;
		
		// Configured font sizes are in dp and multiplied by this density. Example: size 16 at
		// density 2 is set as 32 pixels.
		this.scale = this.context.getResources().getDisplayMetrics().density;
		
		// Any other kind of object leaves callback null, which keeps the direct RuntimeConfig path
		// in effect.
		Object obj = GmuManager.getInstance().getGMUCallback("search");
		if (obj instanceof StockSearchCallback)
			callback = (StockSearchCallback) obj;

		if (callback != null) {
			thirdPartCodes = callback.getThirdPartStockCodes();
		}

		clearHistoryView = new TextView(context);
		// The footer height is 50 multiplied by density; at density 3 it is 150 pixels.
		float density = context.getResources().getDisplayMetrics().density;
		clearHistoryView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (int) (50 * density)));
		clearHistoryView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		clearHistoryView.setText("清除历史记录");
		clearHistoryView.setTextColor(Color.parseColor("#C0C0C0"));
		clearHistoryView.setGravity(Gravity.CENTER);
		clearHistoryView.setBackgroundColor(Color.parseColor("#ffffff"));
		clearHistoryView.setOnClickListener(new ClearHistoryClickListener(this, context));

        // A non-empty initial list is treated as history, so the footer row is shown.
        if (stocks != null && stocks.size() != 0)
            hasHistory = true;
	}

	/**
	 * Reads only size, color and weight from listStockNameFont and listStockCodeFont, and a
	 * missing key keeps the current value. A JSONException stops reading at that point, leaving
	 * earlier values applied; an unparseable color makes Color.parseColor throw
	 * IllegalArgumentException, which is not caught here.
	 */
	private void applyStyle(JSONObject styleConfig) {

		if (styleConfig != null) {
			try {

				if (styleConfig.has("listStockNameFont")) {
					JSONObject qiistockNameFont = styleConfig
							.getJSONObject("listStockNameFont");

					// getInt truncates a fractional size: 15.5 becomes 15.
					if (qiistockNameFont.has("size"))
						nameFontSize = qiistockNameFont.getInt("size");

					if (qiistockNameFont.has("color"))
						nameFontColor = Color.parseColor(qiistockNameFont
								.getString("color"));

					if (qiistockNameFont.has("weight"))
						nameFontWeight = qiistockNameFont.getString("weight");
				}

				if (styleConfig.has("listStockCodeFont")) {
					JSONObject qiistockCodeFont = styleConfig
							.getJSONObject("listStockCodeFont");

					if (qiistockCodeFont.has("size"))
						codeFontSize = qiistockCodeFont.getInt("size");

					if (qiistockCodeFont.has("color"))
						codeFontColor = Color.parseColor(qiistockCodeFont
								.getString("color"));

					if (qiistockCodeFont.has("weight"))
						codeFontWeight = qiistockCodeFont.getString("weight");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null for the footer position, which equals stocks.size() when history is shown; with
	 * 3 stocks, position 3 is the footer.
	 */
	public Stock getStock(int position) {
		return stocks == null || position == stocks.size() ? null : stocks
				.get(position);
	}

	public ArrayList<Stock> getStocks() {
		return stocks;
	}

	public void setIconResources(int addIcon, int existIcon) {
		this.addIconRes = addIcon;
		this.existIconRes = existIcon;
	}

	public void setClearListener(HistoryClearedListener listener) {
		this.clearListener = listener;
	}
	
	/**
	 * Appending makes the list search results, so the history footer is switched off; a null
	 * argument throws NullPointerException.
	 */
	public void appendStocks(ArrayList<Stock> stocks) {
		if (hasHistory)
			hasHistory = false;
	    if (this.stocks != null)
	        this.stocks.addAll(stocks);
	    else
            this.stocks = new ArrayList<Stock>(stocks);
        notifyDataSetChanged();
    }
	
	/**
	 * Empty or null input sets the list to null, so getCount returns 0. A different old list is cleared in
	 * place first, which also empties the list passed to the constructor, because that reference
	 * was stored directly.
	 */
	public void setStocks(ArrayList<Stock> stocks, boolean isHistory) {
		if (this.stocks != null && this.stocks != stocks)
			this.stocks.clear();
		if (stocks == null || stocks.size() == 0) {
			this.stocks = null;
			hasHistory = false;
		} else {
			this.stocks = new ArrayList<Stock>(stocks);
			hasHistory = isHistory;
		}
		notifyDataSetChanged();
	}

	/**
	 * Affects only rows inflated after this call, since styling is applied when a row view is
	 * created.
	 */
	public void setStyle(JSONObject style) {
		listStyle = style;
		styleConfig = style;
		applyStyle(style);
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}

	public void refreshThirdPartCodes() {
		if (callback != null)
			thirdPartCodes = callback.getThirdPartStockCodes();
	}

	/**
	 * A missing key keeps the default of true; a value that cannot be read as a boolean throws
	 * JSONException, which is logged and leaves later keys unread.
	 */
	public void setConfig(JSONObject configuration) {
		if (configuration != null) {
			tagConfig = configuration;
			try {

				if (tagConfig.has("showMarketTags"))
					showMarketTags = tagConfig.getBoolean("showMarketTags");
				if (tagConfig.has("showSpecialTags"))
					showSpecialTags = tagConfig.getBoolean("showSpecialTags");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public int getCount() {
		// Example: 5 history stocks give 6 rows, the last being the footer, while 5 search results
		// give 5 rows.
		return stocks == null ? 0 : hasHistory ? stocks.size() + 1 : stocks.size();
	}

	@Override
	public Object getItem(int position) {
		return getStock(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		Stock stock = getStock(position);

		// Only freshly created rows are styled. The footer row gets a holder whose fields all stay
		// null, so a recycled footer is never bound as a stock row.
		if (convertView == null || convertView == clearHistoryView) {
			holder = new ViewHolder(this);

			//如果是最后一个item且有历史记录，显示“清除历史记录”
            if (position == getCount() - 1 && hasHistory) {
                convertView = clearHistoryView;
            } else {
				convertView = inflater.inflate(ResUtil.getLayout(context,
						"hlkb_widget_keyboard_list_item"), null);
				holder.addButton = (ImageView) convertView
						.findViewById(ResUtil.getID(context, "hlkb_add_mystock_btn"));

				holder.codeView = (TextView) convertView
						.findViewById(ResUtil.getID(context, "hlkb_stock_code"));
				holder.nameView = (TextView) convertView
						.findViewById(ResUtil.getID(context, "hlkb_stock_name"));

				holder.existView = (TextView) convertView
						.findViewById(ResUtil.getID(context, "hlkb_exist_mystock"));

				holder.marketIcon = (TextView) convertView
						.findViewById(ResUtil.getID(context, "hlkb_MarketIcon"));
				holder.busiIcon1 = (TextView) convertView
						.findViewById(ResUtil.getID(context, "hlkb_BusiIcon1"));
				holder.busiIcon2 = (TextView) convertView
						.findViewById(ResUtil.getID(context, "hlkb_BusiIcon2"));

				if (addIconRes != 0) {
					holder.addButton.setImageResource(addIconRes);
				}

				// Name color comes from nameFontColor if set, otherwise from the style's
				// stockNameColor, and stays as in the layout when neither is set.
				if (holder.nameView != null) {
					if (nameFontColor != Integer.MIN_VALUE)
						holder.nameView.setTextColor(nameFontColor);
					else {
						int stockNameColor = GmuConfig.getGmuStyleColorValue(styleConfig,
								"stockNameColor");
						if (stockNameColor != Integer.MIN_VALUE)
							holder.nameView.setTextColor(stockNameColor);
					}

					if (nameFontSize != -1)
						holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameFontSize * scale);

					if (!nameFontWeight.equals("non"))
						holder.nameView.setTypeface(QWQuoteBase
								.getTypefaceByString(nameFontWeight));
				}

				if (holder.codeView != null) {
					if (codeFontColor != Integer.MIN_VALUE)
						holder.codeView.setTextColor(codeFontColor);
					else {
						int stockCodeColor = GmuConfig.getGmuStyleColorValue(styleConfig,
								"stockCodeColor");
						if (stockCodeColor != Integer.MIN_VALUE)
							holder.codeView.setTextColor(stockCodeColor);
					}

					if (codeFontSize != -1)
						holder.codeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, codeFontSize * scale);

					if (!codeFontWeight.equals("non"))
						holder.codeView.setTypeface(QWQuoteBase
								.getTypefaceByString(codeFontWeight));
				}
            }

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Binds only a real stock row; the footer position and a null stock both return
		// clearHistoryView instead.
		if (stock != null && (position != getCount() - 1 || !hasHistory)) {

        	//处理市场标识及业务标识	
			if (showMarketTags) {
				if (holder.marketIcon != null)
					QWQuoteBase.setMarketFlag(resources, holder.marketIcon,
							stock);
			} else {
				if (holder.marketIcon != null)
					holder.marketIcon.setVisibility(View.GONE);
			}

			if (showSpecialTags) {
				QWQuoteBase.setBusiFlag(resources, holder.busiIcon1,
						holder.busiIcon2, stock, false);
			} else {
				holder.busiIcon1.setVisibility(View.GONE);
				holder.busiIcon2.setVisibility(View.GONE);
			}

			holder.codeView.setText(QWQuoteBase.getDisplayCode(stock));
			holder.nameView.setText(stock.getStockName());

			// A new listener is attached on every bind so that a recycled row acts on its current
			// stock and holder.
			holder.addButton
					.setOnClickListener(new StockAddClickListener(this, stock, holder));

			//处理加自选股逻辑，如果已添加至自选股则显示图标
			holder.addButton.setVisibility(View.VISIBLE);
			// Blocks never show the add button; for other stocks the icon reflects membership,
			// checked with the third-party list when one is cached.
			if (QWQuoteBase.isBlock(stock)) {
				holder.addButton.setVisibility(View.GONE);
				holder.existView.setText("");
			} else if ((thirdPartCodes != null) ? runtimeConfig
					.existMyStockThirdPart(stock, thirdPartCodes) : runtimeConfig
					.existMyStock(stock)) {
				// Custom icons take priority; without them, the hlkb_exist_stock and
				// hlkb_add_stock drawables are used.
				if (existIconRes != 0) {
					holder.existView.setText("");
					holder.addButton.setImageResource(existIconRes);
				} else
					holder.addButton.setImageResource(ResUtil.getDrawableId(
							context, "hlkb_exist_stock"));
			} else {
				if (addIconRes != 0) {
					holder.existView.setText("");
					holder.addButton.setImageResource(addIconRes);
				} else {
					holder.existView.setText("");
					holder.addButton.setImageResource(ResUtil.getDrawableId(
							context, "hlkb_add_stock"));
				}
			}
		} else
			convertView = clearHistoryView;

		return convertView;
	}

}

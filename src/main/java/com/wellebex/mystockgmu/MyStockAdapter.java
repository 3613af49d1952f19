/*
 * Feeds a list of realtime stock quotes into list rows, showing name, code, coloured price, market
 * and business tags, and a switchable third column. Style and display flags from setStyle and
 * setDisplayConfig are stored in fields and applied only when a row is first inflated, so they
 * must be set before rows appear. Tapping the third column runs ColumnClickListener, which moves
 * columnIndex and notifies the ColumnChangeListener; bindColumnText then picks the field from
 * columns. Each bind also compares the formatted price with lastPrices to flash the row with a
 * rise or fall gradient, and BackgroundResetTask clears it 800 ms later.
 */
package com.wellebex.mystockgmu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyStockAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private Resources resources;
	private Activity activity;

	/**
	 * Row data; setModels keeps the caller's list itself, not a copy.
	 */
	private ArrayList<RealtimeViewModel> models = new ArrayList<RealtimeViewModel>();

	List<Integer> positions = new ArrayList<Integer>();
	List<View> views = new ArrayList<View>();
	
	private JSONObject styleConfig;
	private JSONObject flagConfig;
	private HashMap<String, String> extraConfig;
	/**
	 * Index into columns for the third column; bindColumnText reads columns[columnIndex], so it
	 * must stay below columns.length.
	 */
	public int columnIndex = 0;
	
	/**
	 * Cell selector colours, read from styleConfig each time a row is inflated while a style is
	 * set.
	 */
	private int highlightedColor;
	private int backgroundColor;

	/**
	 * Field keys for the third column, such as COL_PRICE_CHANGE_PERCENT; null or empty leaves the
	 * third column unbound.
	 */
	String[] columns = null;
	private View.OnClickListener clickListener = new ColumnClickListener(this) ;
	/**
	 * Replaced in the constructor by the display's pixels per dp, which turns rowHeight into
	 * pixels.
	 */
	private float density = 2;
	
	/**
	 * Font overrides filled by parseFontConfig. A size of -1, a colour of Integer.MIN_VALUE and a
	 * weight of "non" mean not configured, so getView falls back to styleConfig colours or keeps
	 * the layout's values.
	 */
	private float nameFontSize = -1;
	private int nameColor = Integer.MIN_VALUE;
	private String nameWeight = "non";
	private float codeFontSize = -1;
	private int codeColor = Integer.MIN_VALUE;
	private String codeWeight = "non";
	private float priceFontSize = -1;
	private int priceColor = Integer.MIN_VALUE;
	private String priceWeight = "non";
	private float thirdFontSize = -1;
	private int thirdColor = Integer.MIN_VALUE;
	private String thirdWeight = "non";
	private int rowHeight = -1;
	private boolean showMarketTags = true;
	private boolean showSpecialTags = true;
	
	/**
	 * Shared by all rows for the price flash: two gradients ending in a rise or fall tint, plus
	 * the plain white fill that BackgroundResetTask restores.
	 */
	GradientDrawable riseDrawable = null;
	GradientDrawable fallDrawable = null;
	ColorDrawable blankDrawable = null;
	
	/** 上一次的价格，用于闪烁的比较 */
	private HashMap<String, Double> lastPrices = new HashMap<String, Double>();
	
	/**
	 * Receives the new column index from ColumnClickListener, which calls it without a null check.
	 */
	ColumnChangeListener listener;
	@SuppressWarnings("deprecation")
	public MyStockAdapter(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		this.resources = this.context.getResources();
		
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		density = this.context.getResources().getDisplayMetrics().density;
		riseDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#ffffff"),Color.parseColor("#FFB3B3")}) ;
		fallDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#ffffff"),Color.parseColor("#9FE3AC")}) ;
		blankDrawable = new ColorDrawable();
		blankDrawable.setColor(Color.parseColor("#ffffff"));
	}
	
	/**
	 * Returns null instead of throwing when position is past the end.
	 */
	public RealtimeViewModel getModel(int position) {
		return models != null && models.size() > position ? models.get(position) :
			null;
	}
	
	public void setColumnChangeListener(ColumnChangeListener listener) {
		this.listener = listener;		
	}

	/**
	 * Redraws at once; lastPrices is pruned on the next getView, not here.
	 */
	public void setModels(ArrayList<RealtimeViewModel> models) {
		this.models = models;

		this.notifyDataSetChanged();
	}
	
	/**
	 * Drops remembered prices for codes no longer in models, so a stock that is added again starts
	 * fresh and does not flash. Does nothing while either the price map or models is empty, so
	 * stale entries stay until both hold data.
	 */
	public void pruneLastPrices() {
		if (lastPrices.size() > 0 && models.size() > 0) {
	        // 不存在models中出现的股票，将其从lastPrices中删除
	        ArrayList<String> codes = new ArrayList<String>();
	        for(int i =0; i < models.size() ; i ++){
	            codes.add(models.get(i).getStock().getStockCode());
	        }

	        for (Iterator<String> iter = lastPrices.keySet().iterator(); iter.hasNext();) {
	            Object code = iter.next();
	            if (!codes.contains(code)) {
                    iter.remove();
                }
            }
		}
	}
	
	/**
	 * The task goes through the view's own message queue, so the reset runs on the UI thread about
	 * 800 ms later.
	 */
	public void scheduleBackgroundReset(View v) {
		// 800毫秒后背景恢复
		v.postDelayed(new BackgroundResetTask(this, v), 800);
	}
	
	/**
	 * Writes the field chosen by columns[columnIndex] into changeView. Halted stocks show the
	 * trading-halt string in both change columns, and unknown keys leave the previous text in
	 * place.
	 */
	private void bindColumnText(RealtimeViewModel model, StockViewHolder holder) {
		Realtime realtime = model.getRealtime();
		boolean halt = false;
		if (realtime != null)
			halt = realtime.isHalt();
		if (columns != null && columns.length > 0) {
			String column = columns[columnIndex];
			
			double newPrice = model.getNewPrice();
			double preClosePrice = model.getPreClosePrice();

			// For futures, the plus sign is decided against the previous settlement price instead
			// of the previous close.
			if (realtime != null && QWQuoteBase.isFuture(realtime.getStock())) {
				preClosePrice = model.getFuturesPrevSettlement();
			}
			
			if (!TextUtils.isEmpty(column)) {				
				QWQuoteBase.getFieldText(column);
			}
			if ("COL_PRICE_CHANGE_PERCENT".equals(column)) {
				String changePercent = model.getPriceChangePercent();
				// A plus sign is added only for a rise: a new price of 10.5 against 10.0 turns
				// "5.00%" into "+5.00%"; equal or lower prices keep the text as given.
				String value = newPrice > preClosePrice ? "+" + changePercent : changePercent;
				if (halt) {
					value = context.getResources().getString(ResUtil.getStringId(context, "hlms_trading_halt"));
				}
				// Long texts get a smaller font: "+12.34%" has 7 characters and stays at 16, while
				// "+123.45%" has 8 and drops to 12.
				if (!TextUtils.isEmpty(value) && value.length() > 7) {
					holder.changeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  GmuUtils.getFontPXSize(activity, 12));
				} else {
					holder.changeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  GmuUtils.getFontPXSize(activity, 16));
				}
				holder.changeView.setText(value);
			} else if ("COL_PRICE_CHANGE".equals(column)) {
				String change = model.getPriceChange();
				if (halt) {
					change = context.getResources().getString(ResUtil.getStringId(context, "hlms_trading_halt"));
				}
				holder.changeView.setText(change);
				holder.changeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  GmuUtils.getFontPXSize(activity, 16));
			} else if ("COL_CHANGE_HAND_RATIO".equals(column)) {
				String changeHandRatio = model.getChangedHandRatio();
				holder.changeView.setText(changeHandRatio);
				holder.changeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  GmuUtils.getFontPXSize(activity, 16));
			} else if ("COL_MARKET_VALUE".equals(column)) {
				String totalMarketValue = model.getTotalMarketValue();
				holder.changeView.setText(totalMarketValue);
				holder.changeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  GmuUtils.getFontPXSize(activity, 16));
			} 
			
			// A configured third-column size wins over the sizes set above; this setTextSize
			// overload takes scaled pixels, unlike the dip units used at inflation.
			if (thirdFontSize != -1) {
				holder.changeView.setTextSize(thirdFontSize);
			}		
			
		}
	}
	
	/**
	 * Parsed values persist across calls, so keys missing from a later style keep their earlier
	 * values, and only rows inflated afterwards use the new style.
	 */
	public void setStyle(JSONObject jsonObject) {
		styleConfig = jsonObject;
		parseFontConfig(styleConfig);
		
	}
	
	/**
	 * Reads size, colour and weight for the name, code, price and third-column fonts. A
	 * JSONException stops parsing at that point and keeps whatever was already read.
	 */
	private void parseFontConfig(JSONObject jsonObject){
		if(jsonObject != null){
			try {
				if(jsonObject.has("listStockNameFont")){
					JSONObject config = jsonObject.getJSONObject("listStockNameFont");
					if(config.has("size")){
						nameFontSize = config.getInt("size");
					}
					if(config.has("color")){
						nameColor = Color.parseColor(config.getString("color"));
					}
					if(config.has("weight")){
						nameWeight = config.getString("weight");
					}
				}
				if(jsonObject.has("listStockCodeFont")){
					JSONObject config = jsonObject.getJSONObject("listStockCodeFont");
					if(config.has("size")){
						codeFontSize = config.getInt("size");
					}
					if(config.has("color")){
						codeColor = Color.parseColor(config.getString("color"));
					}
					if(config.has("weight")){
						codeWeight = config.getString("weight");
					}
				}
				if(jsonObject.has("listStockPriceFont")){
					JSONObject config = jsonObject.getJSONObject("listStockPriceFont");
					if(config.has("size")){
						priceFontSize = config.getInt("size");
					}
					if(config.has("color")){
						priceColor = Color.parseColor(config.getString("color"));
					}
					if(config.has("weight")){
						priceWeight = config.getString("weight");
					}
				}
				if(jsonObject.has("listThirdColumnFont")){
					JSONObject config = jsonObject.getJSONObject("listThirdColumnFont");
					if(config.has("size")){
						thirdFontSize = config.getInt("size");
					}
					if(config.has("color")){
						thirdColor = Color.parseColor(config.getString("color"));
					}
					if(config.has("weight")){
						thirdWeight = config.getString("weight");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setColumns(String[] columns) {
		this.columns = columns;
	}

	public void setColumnIndex(int index) {
		this.columnIndex = index;
	}
	
	/**
	 * A null object is ignored, and absent keys keep their current value, which starts as true.
	 */
	public void setDisplayConfig(JSONObject jsonObject) {
		if (jsonObject != null) {
			flagConfig = jsonObject;
			try {
				if(flagConfig.has("showMarketTags")) {
					showMarketTags = flagConfig.getBoolean("showMarketTags");
				}
				if(flagConfig.has("showSpecialTags")) {
					showSpecialTags = flagConfig.getBoolean("showSpecialTags");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	@Override
	public int getCount() {
		return models == null ? 0 : models.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getModel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * New rows are inflated and styled once. Recycled rows reuse the holder stored under the
	 * mystock_key1 tag and keep the style they were built with.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StockViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(ResUtil.getLayout(context, "hlms_qii_quote_my_stock_adapter"), null);
			
			holder = new StockViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(ResUtil.getID(context, "stock_name"));
			holder.codeView = (TextView) convertView
					.findViewById(ResUtil.getID(context, "stock_code"));
			holder.priceView = (TextView) convertView
					.findViewById(ResUtil.getID(context, "stock_price"));
			holder.changeView = (TextView) convertView
					.findViewById(ResUtil.getID(context, "VarField"));
			holder.marketView = (TextView) convertView
					.findViewById(ResUtil.getID(context, "MyStockMarketTv"));
			holder.busiIcon1View = (TextView) convertView
					.findViewById(ResUtil.getID(context, "MyStockBusiIcon1"));
			holder.busiIcon2View = (TextView) convertView
					.findViewById(ResUtil.getID(context, "MyStockBusiIcon2"));
			holder.bgImageView = (ImageView) convertView
					.findViewById(ResUtil.getID(context, "varfield_bg_img"));
			// Tapping either the value text or the image behind it advances the third column.
			holder.changeView.setOnClickListener(clickListener);
			holder.bgImageView.setOnClickListener(clickListener);
			convertView.setTag(ResUtil.getID(context, "mystock_key1"), holder);
			
			//设置颜色值
			if(styleConfig != null){ 
				//股票名称颜色
				if(nameColor == Integer.MIN_VALUE) {
					// A colour from the font config wins; otherwise the style's colour key is used
					// when present, and the layout colour stays when it is missing. Code and price
					// colours follow the same rule.
					int color =GmuConfig.getGmuStyleColorValue(styleConfig,"stockNameColor");
					if(color != Integer.MIN_VALUE){
						holder.nameView.setTextColor(color);
					}
				} else {
					holder.nameView.setTextColor(nameColor);
				}
				//股票代码配色
				if (codeColor == Integer.MIN_VALUE) {
					int color = GmuConfig.getGmuStyleColorValue(styleConfig, "stockCodeColor");
					if (color != Integer.MIN_VALUE) {
						holder.codeView.setTextColor(color);
					}
				} else {
					holder.codeView.setTextColor(codeColor);
				}
				
				//最新价描配色
				if (priceColor == Integer.MIN_VALUE) {
					int color = GmuConfig.getGmuStyleColorValue(styleConfig, "stockNewPriceColor");
					if (color != Integer.MIN_VALUE) {
						holder.priceView.setTextColor(color);
					}
				} else {
					holder.priceView.setTextColor(priceColor);
				}
				
				//涨跌及涨跌幅描述文字配色
				int color = 0xFFFFFFFF;
				//get highlighted color
				highlightedColor = GmuConfig.getGmuStyleColorValue(styleConfig, "tableCellHighlightedColor");
				//get background color
				backgroundColor = GmuConfig.getGmuStyleColorValue(styleConfig, "tableCellBackgroundColor");
				
				// Without a configured third colour, the change text gets white from the constant
				// above.
				if (thirdColor == Integer.MIN_VALUE) {
					if (color != Integer.MIN_VALUE)
						holder.changeView
								.setTextColor(color);
				} else {
					holder.changeView.setTextColor(thirdColor);
				}
				
				// Configured sizes are applied in dip here, and bindColumnText sets the change
				// text size again on every bind.
				if(nameFontSize != -1) {
					holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nameFontSize);
				}
				
				if(priceFontSize != -1) {
					holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, priceFontSize);
				}
				
				if(codeFontSize != -1) {
					holder.codeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, codeFontSize);
				}
				
				if(thirdFontSize != -1) {
					holder.changeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, thirdFontSize);
				}		
				
				// "non" is the unset marker, so only configured weights change the typeface.
				if(!nameWeight.equals("non")) {
					holder.nameView.setTypeface(BaseTool.getTypefaceByString(nameWeight));
				}
				if(!codeWeight.equals("non")) {
					holder.codeView.setTypeface(BaseTool.getTypefaceByString(codeWeight));
				}
				if(!priceWeight.equals("non")) {
					holder.priceView.setTypeface(BaseTool.getTypefaceByString(priceWeight));
				}
				if(!thirdWeight.equals("non")) {
					holder.changeView.setTypeface(BaseTool.getTypefaceByString(thirdWeight));
				}
				
			}
			holder.marketView.setTextColor(Color.WHITE);
			// The row background becomes a selector only when neither cell colour is
			// Integer.MIN_VALUE.
			if (highlightedColor != Integer.MIN_VALUE && backgroundColor != Integer.MIN_VALUE) {
				convertView.setBackgroundDrawable(GmuUtils.createSelector(
						backgroundColor, highlightedColor));
			}
			if (extraConfig != null) {
				// Minimum row height is rowHeight dips converted to pixels with density.
				convertView.setMinimumHeight((int) (rowHeight * density));
			}

		} else {
			holder = (StockViewHolder) convertView.getTag(ResUtil.getID(context, "mystock_key1"));
		}

		// 绑定
		RealtimeViewModel model = null;
		if (models != null && models.size() > position) {
			model = models.get(position);
		}
		
		if (model != null) {
			final String stockCodeDisplay = QWQuoteBase.getDisplayCode(model.getStock());
			
			String stockName = model.getStock().getStockName();
			// Empty names and the literal text "null" both display as "--".
			if (TextUtils.isEmpty(stockName) || stockName.equals("null")) {
				stockName = "--";
			}
			holder.nameView.setText(stockName);
			holder.codeView.setText(stockCodeDisplay);
			
			double newPrice = model.getNewPrice();
			double preClosePrice = model.getPreClosePrice();
			// Price colour comes from comparing the new price with the previous close, or with the
			// previous settlement for futures; this local shadows the priceColor field.
			int priceColor = ColorUtils.getColor(newPrice, 
					QWQuoteBase.isFuture(model.getStock()) ? model.getFuturesPrevSettlement() : preClosePrice);
			if (holder.priceView != null) {
				holder.priceView.setText(QWFormatUtils.formatPrice(model.getStock(), newPrice));
				holder.priceView.setTextColor(priceColor);
			}
			
			if(showMarketTags) {
				QWQuoteBase.setMarketFlag(resources, holder.marketView, model.getStock());
			} else {
				holder.marketView.setVisibility(View.GONE);
			}
			
			if(showSpecialTags) {
				QWQuoteBase.setBusiFlag(resources, holder.busiIcon1View, holder.busiIcon2View,
						model.getStock(), false);
			} else {
				holder.busiIcon1View.setVisibility(View.GONE);
				holder.busiIcon2View.setVisibility(View.GONE);
			}
			
			bindColumnText(model, holder);
			
			/************* 绘制背景 *********************/
			GradientDrawable gradientDrawable = new GradientDrawable();
			// Halted stocks get the colour for two equal values, so the box shows neither a rise
			// nor a fall.
			if (model.getRealtime() != null && model.getRealtime().isHalt())
				priceColor = ColorUtils.getColor(0.0F, 0.0F);
			// The change text sits in a box with 4 dp rounded corners, filled and stroked with the
			// price colour.
			gradientDrawable.setStroke(2, priceColor);
			gradientDrawable.setCornerRadius(GmuUtils.dip2px(parent.getContext(), 4.0F));
			gradientDrawable.setColor(priceColor);
			holder.changeView.setBackgroundDrawable(gradientDrawable);
		}
		// Stores the row's stock under a second key, separate from the holder.
		convertView.setTag(ResUtil.getID(context, "mystock_key2"), model.getStock());
		// Prices are compared after formatting, so moves below display precision do not flash. A
		// "--" price on a later bind fails to parse and is caught below.
		try{
			this.pruneLastPrices();
			Stock stock = model.getStock();
			// The first time a code is seen, its price (say 10.50) is only recorded, with no
			// flash.
			if (!lastPrices.containsKey(stock.getStockCode())) {
				String str = QWFormatUtils.formatPrice(model.getStock(),
						model.getNewPrice());
				if (!str.equals("--")) {
					lastPrices.put(stock.getStockCode(), Double.valueOf(str));
				}
			} else {
				double last = lastPrices.get(stock.getStockCode()).doubleValue();
				double cur = Double.valueOf(QWFormatUtils.formatPrice(model.getStock(), model.getNewPrice()));
				// A move from 10.50 to 10.52 sets the rise gradient and schedules the reset, which
				// puts back blankDrawable rather than the inflate-time selector. An unchanged
				// price leaves the background as it is.
				if (cur > last) {  					
					convertView.setBackgroundDrawable(riseDrawable);
					scheduleBackgroundReset(convertView);
				} else if (cur < last) {
					convertView.setBackgroundDrawable(fallDrawable);
					scheduleBackgroundReset(convertView);
				}
				// The current price becomes the baseline for the next bind.
				lastPrices.put(stock.getStockCode(), cur);				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

}

/*
 * Supplies quote rows to a list: one row per RealtimeViewModel, or in future/fund mode one row per
 * map holding a title, market(s) and relatedIndex. When the default count is nonzero, new data is
 * trimmed to its first mDefaultDisplayCount entries. While no data is set, getCount falls back to
 * that count, so unbound placeholder rows appear. Colours and styles come from the GmuConfig at
 * construction, and getView builds or reuses a QiiQuoteItemWidget and binds the row to it.
 */
package com.wellebex.quotationbase.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.JsonObject;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.widget.QiiQuoteItemWidget;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情列表数据适配器类
 */
public class QiiQuoteAdapter extends BaseAdapter {
	private ArrayList<RealtimeViewModel> mRealtimes = null;
	private String mSorts;
	private String mDisplayType = "lists";
	private final GmuConfig mGmuConfig;
	private int selectedBackgroundColor;
	private int normalColor;
	private JSONObject mGmuStyleJson;
	private JSONObject mGmuConfigJson;
	private HashMap<String, String> mNonGmuStyleParam;
	private Context mContext;

	/**
	 * Set through setFutureData, which makes isFuture and isFund opposites. While either is true,
	 * rows come from mFutureOrFundList instead of mRealtimes.
	 */
	public boolean isFuture = false;
	public boolean isFund = false;
	private ArrayList<HashMap<String, Object>> mFutureOrFundList = null;
	public String correspondingName;

	private boolean isChangeCharts = false;

	private int mDefaultDisplayCount;//默认显示入口个数
	/**
	 * Only true while mDefaultDisplayCount is nonzero; setExpandDataEnable keeps this rule.
	 */
	private boolean canExpandData = false;//是否可以扩展展示数据

	public QiiQuoteAdapter(GmuConfig gmuConfig, Context context) {
		mContext = context;
		mGmuConfig = gmuConfig;
		if (mGmuConfig != null) {
			selectedBackgroundColor = mGmuConfig.getStyleColor("tableCellHighlightedColor");
			normalColor = mGmuConfig.getStyleColor("backgroundColor");
			mGmuStyleJson = mGmuConfig.getStyle();
			mGmuConfigJson = mGmuConfig.getConfig();
			mNonGmuStyleParam = GmuConfig.getNonGmuStyleParams(mGmuStyleJson);
		}

		// Reads the rise, fall and stable colours from the standard object of the main GMU style
		// and hands them to QWColorUtils. A missing key passes Integer.MIN_VALUE, and a missing
		// standard object ends the block with the exception printed.
		try {
			final JSONObject quoteColor = GmuManager.getInstance().getMainGmuConfig().getStyle().getJSONObject("standard");
			int riseColor = Integer.MIN_VALUE;
			if (quoteColor != null && quoteColor.has("riseColor")) {
				riseColor = Color.parseColor(quoteColor.getString("riseColor"));
			}
			int downColor = Integer.MIN_VALUE;
			if (quoteColor != null && quoteColor.has("fallColor")) {
				downColor = Color.parseColor(quoteColor.getString("fallColor"));
			}
			int constantColor = Integer.MIN_VALUE;
			if (quoteColor != null && quoteColor.has("stableColor")) {
				constantColor = Color.parseColor(quoteColor.getString("stableColor"));
			}
			QWColorUtils.setPriceColor(riseColor, downColor, constantColor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public void setRealtimes(ArrayList<RealtimeViewModel> realtimes, String sorts) {
		// Example: default count 5, expansion on and 8 realtimes gives a new list holding the
		// first 5. With expansion off, or with 5 or fewer items, the caller's list itself is kept.
		if(canExpandData && realtimes != null && realtimes.size() > mDefaultDisplayCount) {
			mRealtimes = null;
			mRealtimes = new ArrayList<RealtimeViewModel>();
			for(int i=0; i<mDefaultDisplayCount; i++) {
				mRealtimes.add(realtimes.get(i));
			}
		} else {
			mRealtimes = realtimes;
		}
		this.mSorts = sorts;
		this.notifyDataSetChanged();
	}
	
	public ArrayList<Stock> getStocks() {
		ArrayList<Stock> ret = null;
		if(mRealtimes != null) {
			ret = new ArrayList<Stock>();
			for(final RealtimeViewModel model : mRealtimes) {
				ret.add(model.getStock());
			}
		}
		
		return ret;
	}
	
	public RealtimeViewModel getItem(int position) {
		RealtimeViewModel ret = null;
		if(mRealtimes != null && mRealtimes.size() > position) {
			ret = mRealtimes.get(position);
		}
		return ret;
	}
	
	public long getItemId(int p) {
		return p;
	}

	@Override
	public int getCount() {
		// With no data the count is mDefaultDisplayCount, so that many rows are drawn, and getView
		// leaves them unbound.
		if(isFuture || isFund) {
			return mFutureOrFundList != null ? mFutureOrFundList.size() : mDefaultDisplayCount;
		} else {
			return mRealtimes == null ? mDefaultDisplayCount : mRealtimes.size();
		}
	}

	public void setDisplayType(String displayType) {
		mDisplayType = displayType;
	}

	public String getDisplayType() {
		return mDisplayType;
	}

	
	/**
	 * There are three cases. With no recycled view, it builds a styled widget with a pressed-state
	 * selector background. The futuretiles type always builds a fresh widget with a plain
	 * background and ignores the recycled one. Otherwise it reuses the recycled widget with the
	 * style it was built with.
	 */
	public View getView(int p, View convertView, ViewGroup parent) {

		Context context = parent.getContext();
		
		QiiQuoteItemWidget itemWidget = null;
		if (convertView == null) {
			itemWidget = new QiiQuoteItemWidget(parent.getContext());
			itemWidget.setStyle(mGmuStyleJson);
			itemWidget.setConfig(mGmuConfigJson);
			itemWidget.setNonGmuStyleParam(mNonGmuStyleParam);
			if (mGmuConfig != null) {
				itemWidget.setColor(mGmuConfig.getStyleColor("stockNameColor"), mGmuConfig.getStyleColor("stockCodeColor"), mGmuConfig.getStyleColor("textColor4"));
			}
			itemWidget.setDisplayType(mDisplayType);
			convertView = itemWidget;
			// The code treats Integer.MIN_VALUE as an absent colour, so the selector is built only
			// when both colours exist.
			if (mGmuConfig != null && (selectedBackgroundColor != Integer.MIN_VALUE) && (normalColor != Integer.MIN_VALUE)) {
				itemWidget.setBackgroundDrawable(GmuUtils.createSelector(normalColor, selectedBackgroundColor));
			}
		} else if ("futuretiles".equals(mDisplayType)) {
			itemWidget = new QiiQuoteItemWidget(parent.getContext());
			itemWidget.setStyle(mGmuStyleJson);
			itemWidget.setConfig(mGmuConfigJson);
			itemWidget.setNonGmuStyleParam(mNonGmuStyleParam);
			if (mGmuConfig != null) {
				itemWidget.setColor(mGmuConfig.getStyleColor("stockNameColor"), mGmuConfig.getStyleColor("stockCodeColor"), mGmuConfig.getStyleColor("textColor4"));
			}
			itemWidget.setDisplayType(mDisplayType);
			itemWidget.setIsChangeCharts(isChangeCharts);
			convertView = itemWidget;
			if (mGmuConfig != null && (selectedBackgroundColor != Integer.MIN_VALUE) && (normalColor != Integer.MIN_VALUE)) {
				itemWidget.setBackgroundColor(normalColor);
			}
		}else {
			itemWidget = (QiiQuoteItemWidget) convertView;
		}
		// Applied on every path, so a recycled widget picks up a later setIsChangeCharts value.
		itemWidget.setIsChangeCharts(isChangeCharts);//改变图表
		if (isFuture || isFund) {//期货或基金行情列表
			if(mFutureOrFundList != null && mFutureOrFundList.size() > p) {
				HashMap<String, Object> data = mFutureOrFundList.get(p);
				itemWidget.setFuctureShowName((String)data.get("title"));
				// A row holds either a String[] under markets or a single String under market, and
				// either one becomes the view's plain tag.
				if (data.containsKey("markets")) {
					itemWidget.setTag((String[])data.get("markets"));
				} else {
					itemWidget.setTag((String)data.get("market"));
				}

				// relatedIndex goes under a keyed tag, apart from the market tag, and must be a
				// Gson JsonObject or null.
				itemWidget.setTag(ResUtil.getID(mContext, "hlqb_future_related_index"), ((JsonObject)data.get("relatedIndex")));
			}
		} else {
			RealtimeViewModel model = null;
			if (mRealtimes != null && mRealtimes.size() > p) {
				model = mRealtimes.get(p);
			}

			if (itemWidget != null && model != null) {
				itemWidget.setRealtimeViewModel(model, mSorts);
				itemWidget.setTag(model);
			}
		}

		return convertView;
	}

	

	
	/**
	 * 设置国内期货图表切换
	 * 
	 * @param isChart
	 */
	public void setIsChangeCharts(boolean isChart) {
		this.isChangeCharts = isChart;
	}

	/**
	 * Returns null outside future/fund mode, or when position is past the end of the list.
	 */
	public HashMap<String, Object> getFutureData(int position) {
		if ((isFuture || isFund) && mFutureOrFundList != null ) {
			if (mFutureOrFundList.size() > position) {
				return mFutureOrFundList.get(position);
			}else {
				return null ;
			}
		}
		return null;
	}
	
	public void setFutureData(boolean isFuture, ArrayList<HashMap<String, Object>> dataList) {
		this.isFuture = isFuture;
		this.isFund = !isFuture;
        // Trims the same way as setRealtimes: above the default count with expansion on, only the
        // first mDefaultDisplayCount maps are kept.
        if(canExpandData && dataList != null && dataList.size() > mDefaultDisplayCount) {
        	mFutureOrFundList = null;
        	mFutureOrFundList = new ArrayList<HashMap<String, Object>>();
        	for(int i=0; i<mDefaultDisplayCount; i++) {
        		mFutureOrFundList.add(dataList.get(i));
        	}
        } else {
        	mFutureOrFundList = dataList;
        }
		this.notifyDataSetChanged();
	}

	/**
	 * Any nonzero count turns expansion on and overrides an earlier setExpandDataEnable(false). To
	 * keep expansion off, call that method again afterwards.
	 */
	public void setDefaultDisplayCount(int count) {
		mDefaultDisplayCount = count;
		if(mDefaultDisplayCount == 0) {
			setExpandDataEnable(false);
		} else {
			setExpandDataEnable(true);
		}
	}

	public void setExpandDataEnable(boolean enable) {
		canExpandData = enable;
		if(mDefaultDisplayCount == 0) {
			canExpandData = false;
		}
	}
}

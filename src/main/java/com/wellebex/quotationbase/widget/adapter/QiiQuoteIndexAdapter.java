/*
 * Supplies index rows to a list as QiiQuoteItemWidget rows bound to RealtimeViewModels, optionally
 * followed by one extra button row. With mButtonDisplayFlag on, getCount adds one row, and getView
 * serves the position equal to the data size with a button that is inflated once and then kept in
 * mButtontv. The click listener is attached only when the button is inflated, so set it before the
 * button is first built. Without data, the count is mDefaultDisplayCount.
 */
package com.wellebex.quotationbase.widget.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.widget.QiiQuoteItemWidget;

import java.util.ArrayList;

/**
 * 大盘列表数据适配器类
 */
public class QiiQuoteIndexAdapter extends BaseAdapter {
	private ArrayList<RealtimeViewModel> mRealtimes = null;
	private int mDefaultDisplayCount;//默认显示入口个数
	public boolean isFuture = false;
	private String mDisplayType = "custom";
	private final GmuConfig mGmuConfig;
	private View.OnClickListener mButtonOnClickListenerProxy;
	private RelativeLayout mButtontv;
	private String mBtnDisplayTxt = "";
	private boolean mButtonDisplayFlag = false;

	/**
	 * Empty or null text is ignored, which keeps the earlier label (empty at first).
	 */
	public void setIndexBtnDisplayTxt(String displayTxt){
		if (! TextUtils.isEmpty(displayTxt)){
			mBtnDisplayTxt = displayTxt;
		}
	}


	public QiiQuoteIndexAdapter(GmuConfig gmuConfig) {
		mGmuConfig = gmuConfig;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public View createButtonWithProperty(View convertView, ViewGroup parent, final String showtext) {
		final Context context = parent.getContext();
		final RelativeLayout button = (RelativeLayout) LayoutInflater.from(parent.getContext())
				.inflate(ResUtil.getLayout(context, "hlqb_qii_quote_index_button"), null);
		if(button != null) {
			final TextView tv = (TextView) button.findViewById(ResUtil.getID(context, "txt"));
			String rightDes = showtext;
			final ImageView img = (ImageView) button.findViewById(ResUtil.getID(context, "image"));
			tv.setText(rightDes);

			if (rightDes.contains("排名")) {
				if(img != null) {
					img.setImageResource(ResUtil.getDrawableId(context, "hlqb_home_quote_rank_button_img"));
				}
			}else if (rightDes.contains("沪港通")){

				if(img != null) {
					img.setImageResource(ResUtil.getDrawableId(context, "hlqb_home_quote_shhk_button_img"));
				}
			}else {
				button.setBackgroundResource(ResUtil.getDrawableId(context, "hlqb_qii_red_rectangle"));
			}

		}
		// Kept so that getView returns this same view for the button row from then on.
		mButtontv = button;
		button.setOnClickListener(mButtonOnClickListenerProxy);
		return button;
	}

	public void setRealtimes(ArrayList<RealtimeViewModel> realtimes) {
		mRealtimes = realtimes;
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
		if (mRealtimes == null) {
			return mDefaultDisplayCount;
		} else {
			// The extra button row is counted only when data is present.
			if (mButtonDisplayFlag) {
				return mRealtimes.size() + 1;
			}else {
				return mRealtimes.size();
			}
		}
	}

	public void setDisplayType(String displayType) {
		mDisplayType = displayType;
	}

	public String getDisplayType() {
		return mDisplayType;
	}

	public void setDefaultDisplayCount(int count) {
		mDefaultDisplayCount = count;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public View getView(int p, View convertView, ViewGroup parent) {
		// The position equal to the data size is the button row. With no data, -1 never matches a
		// position, so only item rows are built.
		if (p == (mRealtimes != null ? mRealtimes.size() : -1)){
			if (mButtontv == null){
				convertView = createButtonWithProperty(convertView, parent, mBtnDisplayTxt);
				int top = convertView.getHeight()/2;
				convertView.setTop(top);
			} else {
				// Later layouts get the same button back.
				convertView = mButtontv;
			}
		}else {
			Context context = parent.getContext();
			QiiQuoteItemWidget itemWidget = null;
			// The button row's RelativeLayout may come back here as a recycled view, so any view
			// that is not a QiiQuoteItemWidget is replaced with a new widget.
			if (convertView == null || !(convertView instanceof QiiQuoteItemWidget)) {
				itemWidget = new QiiQuoteItemWidget(context);
				if (mGmuConfig != null) {
					itemWidget.setColor(mGmuConfig.getStyleColor("stockNameColor"), mGmuConfig.getStyleColor("stockCodeColor"), mGmuConfig.getStyleColor("textColor4"));
				}
				itemWidget.setDisplayType(mDisplayType);
				convertView = itemWidget;
			} else {
				itemWidget = (QiiQuoteItemWidget) convertView;
			}

			RealtimeViewModel model = null;
			if(mRealtimes != null && mRealtimes.size() > p) {
				model = mRealtimes.get(p);
			}

			// Rows past the data size stay unbound placeholders.
			if(itemWidget != null && model != null) {
				itemWidget.setRealtimeViewModel(model, "");
			}
			convertView.setTag("indexHsHSIndexCollapse");
		}
		return convertView;
	}


	/**
	 * Takes effect on the next getCount; no data-set change is signalled here.
	 */
	public void setButtonDisplayFlag(boolean mButtonDisplayFlag) {
		this.mButtonDisplayFlag = mButtonDisplayFlag;
	}

	/**
	 * Reaches only a button inflated after this call.
	 */
	public void setButtonOnClicklistener(View.OnClickListener listener){
		mButtonOnClickListenerProxy = listener;
	}
}

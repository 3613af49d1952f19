/*
 * Lists recent ticks, one inflated row per tick with a time, a price and a volume. setSize builds
 * the rows and their slot list; setData then fills the slots and repaints, and setAllItemVisible
 * hides or shows every row. Time text is shortened when it repeats the previous row's prefix. The
 * price is coloured against the previous close, and the volume by the trade flag.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWResUtil;

import java.util.ArrayList;

public class FenbiListLayout extends LinearLayout {
	LayoutInflater mInflater;
	ArrayList<View> mViewList = new ArrayList<View>();
	private ArrayList<StockTickItem> mDatas;
	/**
	 * "-1" means there is no earlier row, so the next time is shown in full.
	 */
	private String mLastFenbiTime = "-1";
	boolean isFurture = false;
	float mPerhand = 1;
	boolean mIsVisible = true;
	Stock mStock ;


	Context mContext;
	public FenbiListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mDatas = new ArrayList<StockTickItem>();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public FenbiListLayout(Context context) {
		this(context, null);
	}

	private void updateView() {
		int viewSize = mViewList.size();

		for (int i = 0; i < viewSize; i++) {
			View view = mViewList.get(i);
			FenbiRowHolder holder = (FenbiRowHolder) view.getTag();
			// While hidden, rows are only set to GONE and their content is left as it was.
			if(!mIsVisible){
				view.setVisibility(View.GONE);
				continue;
			}else {
				view.setVisibility(View.VISIBLE);
			}
			StockTickItem item = mDatas.get(i);
			if (item == null) {
				continue;
			}
			String time = String.valueOf(item.getMinutes());
			if(time == null ||time.length() == 0){
				
			}else {
				String timeFormat;
				if(item.getMinutes() == 0){//如果 逐笔时间为0 设置成00:00:00
					timeFormat = "00:00:00";
					holder.timeView.setText(timeFormat);
				}else {
					timeFormat = QWFormatUtils.formatZhubiTime(String.valueOf(item.getMinutes()));
					// The first row always restarts the comparison, so it shows the full time.
					if(i==0){
						mLastFenbiTime = "-1";
					}
					if(mLastFenbiTime.equals("-1")){
						holder.timeView.setText(timeFormat);
					}else if(!mLastFenbiTime.substring(0, 5).equals(timeFormat.substring(0, 5))){
						holder.timeView.setText(timeFormat);
					}else {
						String newStr ="          "+ timeFormat.substring(5);
						holder.timeView.setText(newStr);
					}
				}
				mLastFenbiTime = timeFormat;
			}
			int textColor = QWColorUtils.getColor(0, 0);
			String priceStr = "";
			if (mStock != null) {
				priceStr = QWFormatUtils.formatPrice(mStock,
						item.getPrice());
			} 
			if(priceStr.equals("--") || priceStr.equals("")){
			}else {
				if (mStock != null) {
					// Parses the formatted price back to a number to pick its colour against the
					// previous close.
					textColor = QWColorUtils.getColor(
							Double.valueOf(priceStr), mStock.getPreClosePrice());
				} 
				holder.priceView.setText(priceStr);
				holder.priceView.setTextColor(textColor);
			}
			
			Double vol = Double.valueOf(item.getTotalVolume());
			String volumeStr = QWFormatUtils.formatBigNumber(vol/mPerhand);
			if(volumeStr.equals("--")||volumeStr.equals("")){
				
			}else {
			    // For futures, a volume containing "手" has its last character dropped.
			    if (isFurture && volumeStr.contains("手")) {
				    volumeStr = volumeStr.substring(0, volumeStr.length() - 1);
			    }
			    // Any formatted volume starting with 0 is shown as "<1".
			    if (volumeStr.startsWith("0")) {
			    	volumeStr = "<1";
			    }
			    // Reuses the price colour rule with the arguments swapped, so flag 0 and other
			    // flags get different colours.
			    if (item.getTradeFlag() == 0) {
				    textColor = QWColorUtils.getColor(1, 2);
			    } else {
				    textColor = QWColorUtils.getColor(2, 1);
			    }

				holder.amountView.setText(volumeStr);
				holder.amountView.setTextColor(textColor);
			}

		}
	}
	public void setAllItemVisible(boolean visible){
		mIsVisible = visible;
		updateView();
	}



	public void setData(ArrayList<StockTickItem> datas, float perHand,Stock stock) {
		int len = mViewList.size();
		StockTickItem emptyItem = new StockTickItem();
		mStock = stock;
        // stock must be non-null. isFurture is set again for each stock passed in.
        isFurture = false;
        if (mStock.getProductType() == Stock.ProductType.PRODUCT_FURTURE) {
            isFurture = true;
        }

		mPerhand = perHand;
		// Keeps the volume division from using a zero hand size.
		if( mPerhand == 0){
			mPerhand = 1;
		}
		//如果为null  赋初始值
		if(datas == null){
			for (int i = 0; i < len; i++) {
				mDatas.set(i, emptyItem);
			}

		}else {
			// datas may not hold more items than setSize created, since set() past the end throws.
			// Leftover rows share one empty item.
			int count = datas.size();
			for (int i = 0; i < count; i++) {
				StockTickItem item = datas.get(i);
				mDatas.set(i, item);
			}
			for (int j = count; j < len; j++) {
				mDatas.set(j, emptyItem);
			}
			// A null or empty list resets the slots without repainting, so the rows keep their
			// previous text.
			if(count != 0){
				updateView();
			}

		}


	}
	public void setSize(int size) {
		StockTickItem item = new StockTickItem();
		mDatas = new ArrayList<StockTickItem>();
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setOrientation(LinearLayout.VERTICAL);
		
		for (int i = 0; i < size; i++) {
			View view = mInflater.inflate(QWResUtil.getLayout(mContext, "hlsdg_fenbi_widget_item"),
					null);
			view.setLayoutParams(params);
			FenbiRowHolder holder = new FenbiRowHolder(this);
			holder.timeView = (TextView) view.findViewById(QWResUtil.getID(mContext, "time"));
			holder.priceView = (TextView) view.findViewById(QWResUtil.getID(mContext, "price"));
			holder.amountView = (TextView) view.findViewById(QWResUtil.getID(mContext, "amount"));
			view.setTag(holder);
			this.addView(view);
			mViewList.add(view);
			mDatas.add(item);
		
		}
	}
}

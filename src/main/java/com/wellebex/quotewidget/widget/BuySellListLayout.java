/*
 * Shows a fixed column of order book levels, one inflated row per level with a title, a price and
 * a volume. setSize must run first to build the rows and the slot list. setData then copies quote
 * levels into those slots, repaints, and keeps a copy for the next call, so that changed volumes
 * can be flashed in the colour from setColorStyle. Prices are coloured against the previous close,
 * and volumes are shown divided by the shares per hand.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.ArrayList;

public class BuySellListLayout extends LinearLayout {
	LayoutInflater mInflater;
	ArrayList<View> mViewList = new ArrayList<View>();
	private ArrayList<Realtime.PriceVolumeItem> mDatas;
	private ArrayList<Realtime.PriceVolumeItem> mLastDatas;
	private RealtimeViewModel mViewModel;
	private float mPerHand = 1.0f;
	/**
	 * Integer.MIN_VALUE marks a colour as not set; highlighting runs only once setColorStyle gives
	 * a change colour.
	 */
	private int mBgColor = Integer.MIN_VALUE;
	private int mChangeColor = Integer.MIN_VALUE;
	private int mCurrentPriceColor = Integer.MIN_VALUE;
	Boolean mIsBuyList = true;
	boolean mHasHighLight = false;
	/**
	 * Message code posted to mHandler to end the highlight.
	 */
	int CANCELHIGHLIGHT = 6000;
	/**
	 * Row titles index this array with i+1, so setSize supports at most 10 rows.
	 */
	private String[] mChineseNumber = { "零", "一", "二", "三", "四", "五", "六", "七", "八",
			"九", "十" };
	private Handler mHandler = new HighlightHandler(this);
	private Context mContext;
	
	public BuySellListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public BuySellListLayout(Context context) {
		this(context, null);
	}
	
	private void updateView() {
		int viewSize = mViewList.size();
		int dataSize = mDatas.size();
		
		for (int i = 0; i < viewSize;i++) {
			View view = mViewList.get(i);
			BuySellRowHolder holder = (BuySellRowHolder) view.getTag();
			
			if (mDatas == null) {
				continue;
			}
			String textForView = "--";
			// Rows past the end of the data keep their previous text.
			if(i < dataSize){
				Realtime.PriceVolumeItem item = mDatas.get(i);
				double price = item.price;
				if (price != 0 && mViewModel != null) {
					String priceStr = QWFormatUtils.formatPrice(
							mViewModel.getStock(), price);
					 holder.priceView.setText(priceStr);
					
				} else {
					holder.priceView.setText("--");
				}
				mCurrentPriceColor = QWColorUtils.getColor(0, 0);
				if (mViewModel != null) {
					mCurrentPriceColor = QWColorUtils.getColor(price,
							mViewModel.getPreClosePrice());
				}
				// Sets the colour only when it differs, avoiding a redundant repaint.
				if (holder.priceView.getCurrentTextColor() != mCurrentPriceColor) {
					holder.priceView.setTextColor(mCurrentPriceColor);
				}
				if (item.volume != 0) {
					textForView = QWFormatUtils.formatBigNumber(item.volume/ mPerHand);
				} else {
					textForView = "--";
				}
				holder.amountView.setText(textForView);
			}
			// Compares formatted volumes, so a change too small to alter the displayed number does
			// not flash.
			if (mChangeColor != Integer.MIN_VALUE && mLastDatas != null && i < mLastDatas.size()) {
				// 挂单量变化时高亮价格
				if (!textForView.equals(QWFormatUtils.formatBigNumber(mLastDatas.get(i).volume/mPerHand))) {
					holder.priceView.setBackgroundColor(mChangeColor);
					mHasHighLight = true;
				}
			}
			// After the last data row, if any row flashed, the cancel message is queued for 800 ms
			// later.
			if (i == dataSize - 1 && mHasHighLight) {
				mHandler.sendEmptyMessageDelayed(CANCELHIGHLIGHT,800);
			}
			
		}

	}
	
	public void cleanAllHighLight() {
		int viewSize = mViewList.size();
		
		for (int i = 0; i < viewSize; i++) {
			View view = mViewList.get(i);
			BuySellRowHolder holder = (BuySellRowHolder) view.getTag();
			if(holder != null){
			    holder.priceView.setBackgroundColor(mBgColor);
			}

		}

	}
	public void setColorStyle(int bgColor,int changeColor){
		mBgColor = bgColor;
		mChangeColor = changeColor;
	}
	
	public void setData(ArrayList<Realtime.PriceVolumeItem> datas, RealtimeViewModel viewModel) {
		mViewModel = viewModel;
		if( mViewModel != null){
			mPerHand = mViewModel.getStocksPerHand();
		}
		// Guards the volume division against a zero hand size.
		if(mPerHand == 0){
			mPerHand = 1;
		}
		
		if (datas != null) {
			
			// Copies only as many items as there are rows; extra items are dropped. Leftover slots
			// share one empty item, so 5 rows with 3 items leave rows 3 and 4 showing "--".
			int oldSize = mDatas.size();
			int newSize = datas.size();
			if (newSize > oldSize) {
				newSize = oldSize;
			}
			for (int i = 0; i < newSize; i++) {
				mDatas.set(i, datas.get(i));
			}
			Realtime.PriceVolumeItem item = new Realtime.PriceVolumeItem();
			for (int j = newSize; j < oldSize; j++) {
				mDatas.set(j,item);
			}
			
			
		} else {
			// Null input rebuilds the slot list with one empty item per row.
			mDatas = new ArrayList<Realtime.PriceVolumeItem>();
			Realtime.PriceVolumeItem item = new Realtime.PriceVolumeItem();
			int size = mViewList.size();
			for (int i = 0; i < size; i++) {
				mDatas.add(item);
			}
		}
		updateView();
		//更新mLastDatas
		if (mDatas != null) {
			// A new list holding the same items, kept so the next setData can compare volumes row
			// by row.
			mLastDatas = new ArrayList<Realtime.PriceVolumeItem>(mDatas);
		}
	}
		
	public void setSize(int size,boolean isbuyList) {
		Realtime.PriceVolumeItem item = new Realtime.PriceVolumeItem();
		mDatas = new ArrayList<Realtime.PriceVolumeItem>();
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setOrientation(LinearLayout.VERTICAL);
		mIsBuyList = isbuyList;
		for (int i = 0; i < size; i++) {
			View view = mInflater.inflate(QWResUtil.getLayout(mContext, "hlsdg_levelwidget_item"),
					null);
			view.setLayoutParams(params);
			BuySellRowHolder holder = new BuySellRowHolder(this);
			holder.titleView = (TextView) view.findViewById(QWResUtil.getID(mContext, "title"));
			holder.priceView = (TextView) view.findViewById(QWResUtil.getID(mContext, "price"));
			holder.amountView = (TextView) view.findViewById(QWResUtil.getID(mContext, "amount"));
			if(isbuyList){
				holder.titleView.setText("买" + mChineseNumber[i+1]);
			}else {
				holder.titleView.setText("卖" + mChineseNumber[i+1]);
			}
			view.setTag(holder);
			mViewList.add(view);
			this.addView(view);
			mDatas.add(item);
		
		}
	}
}

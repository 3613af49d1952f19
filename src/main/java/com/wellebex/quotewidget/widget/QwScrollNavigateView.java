/*
 * Shows a horizontally scrolling row of TextViews, one per RankHeader, inside an inner
 * LinearLayout. Callers set the type, headers and style options first, then call
 * buildScrollNavigateView. Style options are read when an item's selection state is set, so later
 * changes show up only on items selected or rebuilt after them. Taps go through
 * ScrollNavigateClickListener to mColumnHeaderItemOnClickListenerDo, which moves the selection and
 * hands the header's value to the listener.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWResUtil;

import java.util.ArrayList;

/**
 * 横向导航栏（排行的分类、个股资料的标签页）：每个 RankHeader 一项，点击的项高亮并把它的 value 交给
 * CommonColumnHeaderListener.loadData。
 */
public class QwScrollNavigateView extends HorizontalScrollView {

	// false 时不能滑动
	boolean isScroll = true;
	private String mType;
	private ArrayList<RankHeader> mColumnHeader;
	private CommonColumnHeaderListener mListener;
	private int mMaxItemOneLine;
	// 下划线样式（"underline"）及其颜色
	private boolean mCustomTabMenuStyle;
	private int mCustomTabMenuColor = QWColorUtils.COLOR_RED;
	// 选中项的背景，resetBigPic 后没有
	private Drawable mSelectedBackground = new ColorDrawable(0x1F000000);
	private LinearLayout mContainer;
	private View mSelectedView;

	public QwScrollNavigateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill-viewport stretches the container to at least the view's width when the items are
		// narrower.
		setFillViewport(true);
		mContainer = new LinearLayout(context);
		addView(mContainer);
		setOnTouchListener(new ScrollNavigateTouchListener(this));
	}

	/**
	 * 按表头重建各项，选中第一项（不调用 loadData，首项数据由宿主自己加载）。"StockInfo" 类型的各项平分宽度，
	 * 一行最多 setMaxItemOneLine 项；其他类型按文字宽度。
	 */
	public void buildScrollNavigateView() {
		mContainer.removeAllViews();
		// The selection is cleared before the null check, so a rebuild with no headers leaves no
		// stale selected view.
		mSelectedView = null;
		if (mColumnHeader == null) {
			return;
		}
		int count = mColumnHeader.size();
		// For example, 6 headers with a maximum of 4 per line gives each "StockInfo" item a
		// quarter of the screen width, and the other two scroll. A maximum of 0 or less makes all
		// headers share the width.
		int perLine = (mMaxItemOneLine > 0) ? Math.min(count, mMaxItemOneLine) : count;
		int padding = QWResUtil.dip2px(getContext(), 12);
		for (int i = 0; i < count; i++) {
			RankHeader header = mColumnHeader.get(i);
			TextView item = new TextView(getContext());
			item.setText(header.getName());
			item.setGravity(Gravity.CENTER);
			item.setPadding(padding, padding / 2, padding, padding / 2);
			item.setTag(header);
			item.setOnClickListener(new ScrollNavigateClickListener(this));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			if ("StockInfo".equals(mType) && perLine > 0) {
				// The width comes from the screen, not from this view's own width.
				params.width = getResources().getDisplayMetrics().widthPixels / perLine;
			}
			mContainer.addView(item, params);
			// Every item gets either selected or unselected styling, which also sets its text
			// color.
			setItemSelected(item, i == 0);
		}
	}

	private void setItemSelected(TextView item, boolean selected) {
		RankHeader header = (RankHeader) item.getTag();
		if (selected) {
			mSelectedView = item;
			int color = mCustomTabMenuStyle ? mCustomTabMenuColor : header.selectedFontColor;
			// A selected color of 0 falls back to red, and an unselected color of 0 falls back to
			// CHAR_COLOR.
			item.setTextColor(color != 0 ? color : QWColorUtils.COLOR_RED);
			// 下划线样式给文字加下划线，否则用选中背景
			if (mCustomTabMenuStyle) {
				item.setPaintFlags(item.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			} else {
				item.setBackgroundDrawable(mSelectedBackground);
			}
		} else {
			item.setTextColor(header.headFontColor != 0 ? header.headFontColor : QWColorUtils.CHAR_COLOR);
			// Both the underline and the background are cleared, so switching style between builds
			// leaves no marks.
			item.setPaintFlags(item.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
			item.setBackgroundDrawable(null);
		}
	}

	/**
	 * 点击一项：改选中，再加载它的数据
	 */
	void mColumnHeaderItemOnClickListenerDo(View clicked) {
		// Tapping the item that is already selected reselects it and loads its data again.
		if (mSelectedView != null) {
			setItemSelected((TextView) mSelectedView, false);
		}
		setItemSelected((TextView) clicked, true);
		if (mListener != null) {
			mListener.loadData(((RankHeader) clicked.getTag()).getValue());
		}
	}

	public void setType(String type) {
		mType = type;
	}

	public void setColumnHeader(ArrayList<RankHeader> columnHeader) {
		mColumnHeader = columnHeader;
	}

	public ArrayList<RankHeader> getColumnHeader() {
		return mColumnHeader;
	}

	public void setCommonColumnHeaderListener(CommonColumnHeaderListener listener) {
		mListener = listener;
	}

	public void setScroll(boolean scroll) {
		isScroll = scroll;
	}

	public void setMaxItemOneLine(int maxItemOneLine) {
		mMaxItemOneLine = maxItemOneLine;
	}

	public void setCustomTabMenuStyleEffectiv(boolean effective) {
		mCustomTabMenuStyle = effective;
	}

	public void resetBigPic() {
		// Later selections get a null background, meaning none. An item that is already selected
		// keeps its background until it is reselected.
		mSelectedBackground = null;
	}

	public void setCustomTabMenuColorValue(String color) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		mCustomTabMenuColor = Color.parseColor(color);
	}

	public interface CommonColumnHeaderListener {
		void loadData(String value);
	}
}

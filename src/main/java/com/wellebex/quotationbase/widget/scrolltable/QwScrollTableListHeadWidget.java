/*
 * Builds the table's header row as text views in two horizontal strips: a fixed strip on the left
 * and a strip inside a scroll view that takes the remaining width. setScrollTableTitle stores the
 * business type and header list and rebuilds every title from them. A tap on a sortable title
 * changes the ascending flag on the shared RankHeader objects, rebuilds the row, then notifies the
 * sort listener. Column widths come from the screen width so they line up with the content rows.
 */
package com.wellebex.quotationbase.widget.scrolltable;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.quotationbase.utils.QuoteUtils.ScrollTableBusinessType;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.List;

/**
 * 类描述:	行情包中ScrollTable模块- 表头控件 <br>
 * 左侧固定区与可横向滚动区两部分，列宽与 QwScrollTableListContentWidget 的内容列一致；
 * 点击可排序列按 降序 → 升序 → 不排序 循环，并回调 ScrollTableTitleSortOnClickListener。
 */
public class QwScrollTableListHeadWidget extends LinearLayout {

	/** 与内容控件相同的左边距 **/
	private static final int MARGIN_LEFT = 15;

	/**
	 * Holds the fixed-column titles; its child count also drives the Rank skip rule in
	 * setScrollTableTitle.
	 */
	private LinearLayout mFixedTitleLl;
	/** 可移动表头的横向滚动控件 **/
	public QwScrollTableHorizontalScrollView mMoveableTitleHsv;
	private LinearLayout mMoveableTitleLl;

	private ScrollTableBusinessType mBusiType;
	private List<RankHeader> mHeaders;
	private ScrollTableTitleSortOnClickListener mTitleSortOnClickListener;
	/**
	 * One listener instance is shared by every sortable title; the title's RankHeader travels in
	 * the view tag.
	 */
	private View.OnClickListener mColumnSortClickListener = new ScrollTableColumnSortClickListener(this);
	/**
	 * Display width less the left margin, read once at construction; for example, 1080 px gives
	 * 1065.
	 */
	private int mScreenWidth;
	private int mTitleHeight;
	/** 排序列的文字颜色 **/
	private int mHighLightColor = Color.RED;

	/**
	 * 表头排序的回调接口
	 */
	public interface ScrollTableTitleSortOnClickListener {
		/**
		 * @param sortType 排序字段
		 * @param orderType 1 降序，0 升序，-1 不排序
		 */
		void changeSort(QWQuoteBase.SORT sortType, int orderType);
	}

	public QwScrollTableListHeadWidget(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mScreenWidth = windowMgr.getDefaultDisplay().getWidth() - MARGIN_LEFT;
		mTitleHeight = (int) getResources().getDimension(
				ResUtil.getDimensionId(context, "hlqb_scroll_table_item_height"));
		mFixedTitleLl = new LinearLayout(context);
		addView(mFixedTitleLl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mTitleHeight));
		mMoveableTitleHsv = new QwScrollTableHorizontalScrollView(context);
		mMoveableTitleHsv.setHorizontalScrollBarEnabled(false);
		mMoveableTitleLl = new LinearLayout(context);
		mMoveableTitleHsv.addView(mMoveableTitleLl, new LayoutParams(LayoutParams.WRAP_CONTENT, mTitleHeight));
		// Zero width with weight 1 lets the scroll strip take whatever width the fixed strip
		// leaves.
		addView(mMoveableTitleHsv, new LinearLayout.LayoutParams(0, mTitleHeight, 1.0f));
	}

	/**
	 * 按表头定义重建表头
	 */
	public void setScrollTableTitle(ScrollTableBusinessType busiType, List<RankHeader> headers) {
		mBusiType = busiType;
		mHeaders = headers;
		// Old titles are always removed first, so a null list leaves the header empty.
		clearTitles();
		if (headers == null) {
			return;
		}
		for (RankHeader header : headers) {
			// 排行的固定列在内容里叠成一列，表头只显示第一项；4136 叠在 4135 之下，不单独占列
			if (header.isFixed && busiType == ScrollTableBusinessType.Rank && mFixedTitleLl.getChildCount() > 0
					|| header.key == 4136) {
				continue;
			}
			TextView titleTv = new TextView(getContext());
			titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, GmuUtils.getFontPXSize(getContext(), 13));
			titleTv.setSingleLine();
			// ascending 1 adds ↓, 0 adds ↑, and -1 or any other value adds nothing.
			titleTv.setText(header.name + (header.ascending == 1 ? "↓" : header.ascending == 0 ? "↑" : ""));
			// Color order: a sorted column gets the highlight, then a configured head color (0 and
			// Integer.MIN_VALUE mean none), then gray.
			if (header.ascending != -1) {
				titleTv.setTextColor(mHighLightColor);
			} else if (header.headFontColor != 0 && header.headFontColor != Integer.MIN_VALUE) {
				titleTv.setTextColor(header.headFontColor);
			} else {
				titleTv.setTextColor(Color.GRAY);
			}
			// Only sortable titles carry a tag and a listener, so the click handler always finds a
			// RankHeader in the tag.
			if (header.isSortable) {
				titleTv.setTag(header);
				titleTv.setOnClickListener(mColumnSortClickListener);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getColumnWidth(header), mTitleHeight);
			if (header.isFixed) {
				titleTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				titleTv.setPadding(MARGIN_LEFT, 0, 0, 0);
				mFixedTitleLl.addView(titleTv, params);
			} else {
				titleTv.setGravity(Gravity.CENTER);
				mMoveableTitleLl.addView(titleTv, params);
			}
		}
	}

	/**
	 * 与内容列相同的列宽
	 */
	private int getColumnWidth(RankHeader header) {
		// Non-Block tables use a quarter of mScreenWidth, plus 25 for fixed columns; with 1065
		// that is 266 or 291. Block tables size by key; for example, 4133 gets 306 and an unlisted
		// key gets 260.
		if (mBusiType != ScrollTableBusinessType.Block) {
			return header.isFixed ? mScreenWidth / 4 + 25 : mScreenWidth / 4;
		}
		switch (header.key) {
		case 4133:
			return mScreenWidth / 4 + 40;
		case 4134:
		case 4137:
			return mScreenWidth / 4 - 10;
		case 4135:
			return mScreenWidth / 4;
		default:
			return mScreenWidth / 4 - 6;
		}
	}

	/**
	 * 清空表头显示
	 */
	public void clearTitles() {
		mFixedTitleLl.removeAllViews();
		mMoveableTitleLl.removeAllViews();
	}

	/**
	 * True once any title exists in either strip; the combined widget uses this to rebuild after
	 * the header was cleared.
	 */
	public boolean hasTitles() {
		return mFixedTitleLl.getChildCount() + mMoveableTitleLl.getChildCount() > 0;
	}

	/**
	 * 点击可排序表头：本列 降序 → 升序 → 不排序，其余列清除排序
	 */
	void scrollTableColumnSortOnClickListener(View v) {
		RankHeader clicked = (RankHeader) v.getTag();
		// Cycle per click: -1 becomes 1 (descending), 1 becomes 0 (ascending), and anything else
		// becomes -1.
		int orderType = clicked.ascending == -1 ? 1 : (clicked.ascending == 1 ? 0 : -1);
		// Every header is reset before the clicked one gets its new order, so at most one column
		// shows an arrow.
		for (RankHeader header : mHeaders) {
			header.setAscending(-1);
		}
		clicked.setAscending(orderType);
		// Rebuilding redraws the arrows and colors from the updated flags.
		setScrollTableTitle(mBusiType, mHeaders);
		// The listener also hears -1 and decides for itself what no sort means.
		if (mTitleSortOnClickListener != null) {
			mTitleSortOnClickListener.changeSort(clicked.sortType, orderType);
		}
	}

	public void setScrollTableTitleSortOnClickListener(ScrollTableTitleSortOnClickListener listener) {
		mTitleSortOnClickListener = listener;
	}

	/**
	 * 设置排序列的文字颜色，Integer.MIN_VALUE 表示不修改
	 */
	public void setHighLightColor(int color) {
		// Integer.MIN_VALUE keeps the current color; a new color shows on the next rebuild.
		if (color != Integer.MIN_VALUE) {
			mHighLightColor = color;
		}
	}
}

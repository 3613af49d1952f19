/*
 * Stacks a header widget above a pull-to-refresh content area in a vertical layout and forwards
 * setters and listeners to the matching part. init builds both parts, takes the content widget
 * from the refresh view, and gives the header's and the content's scroll views a listener each,
 * built from the same pair, so horizontal scrolling stays in step. Content calls rebuild the
 * header first when it has been cleared, which is how a sort change gets a fresh header.
 */
package com.wellebex.quotationbase.widget.scrolltable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.quotationbase.utils.QuoteUtils.ScrollTableBusinessType;
import com.wellebex.quotationbase.widget.refreshlist.QwRefreshListBodyWidget;
import com.wellebex.quotewidget.item.RankHeader;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;

import java.util.List;

/**
 * 类描述:	行情包中ScrollTable模块- 组合表格控件 <br>
 * 表头在上，可上下拉刷新的内容在下；表头与内容的可移动区横向同步滚动。
 */
public class QwScrollTableListWidget extends LinearLayout {

	private QwScrollTableListHeadWidget mScrollTableListHeadWidget;
	private QwScrollTableRefreshListWidget mScrollTableRefreshListWidget;
	private QwScrollTableListContentWidget mScrollTableListContentWidget;

	public QwScrollTableListWidget(Context context) {
		super(context);
		init(context);
	}

	public QwScrollTableListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mScrollTableListHeadWidget = new QwScrollTableListHeadWidget(context);
		addView(mScrollTableListHeadWidget, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// MODE_BOTH allows pulls from both ends; the refresh listener decides which mode it acts
		// on.
		mScrollTableRefreshListWidget = new QwScrollTableRefreshListWidget(context,
				QwRefreshListBodyWidget.MODE_BOTH);
		// Height 0 with weight 1 gives the refresh area all the space below the header.
		addView(mScrollTableRefreshListWidget, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		// The content widget is owned by the refresh view; this field is only a handle to it.
		mScrollTableListContentWidget = mScrollTableRefreshListWidget.getRefreshableView();

		// 表头与内容的可移动区互相跟随
		QwScrollTableHorizontalScrollView titleHsv = mScrollTableListHeadWidget.mMoveableTitleHsv;
		QwScrollTableHorizontalScrollView contentHsv = mScrollTableListContentWidget.mMoveableContentHsv;
		// Both scroll views must already exist for this wiring, so it runs after the header and
		// content are built.
		titleHsv.setScrollListener(new ScrollTableScrollSyncListener(this, titleHsv, contentHsv));
		contentHsv.setScrollListener(new ScrollTableScrollSyncListener(this, titleHsv, contentHsv));
	}

	public void setScrollTableTitle(ScrollTableBusinessType busiType, List<RankHeader> headers) {
		mScrollTableListHeadWidget.setScrollTableTitle(busiType, headers);
	}

	/**
	 * 设置内容；表头被 clearScrollTableHeader 清空过时按同一组表头重建
	 */
	public void setScrollTableContent(ScrollTableBusinessType busiType, List<RealtimeViewModel> realtimeModels,
			List<RankHeader> headers, boolean requestFocus, boolean showMarketFlag, boolean isMyStock) {
		// Rebuilds the header only when it is empty, for example after clearScrollTableHeader;
		// otherwise the current titles and sort arrows stay.
		if (!mScrollTableListHeadWidget.hasTitles()) {
			mScrollTableListHeadWidget.setScrollTableTitle(busiType, headers);
		}
		mScrollTableListContentWidget.setScrollTableContent(busiType, realtimeModels, headers, requestFocus,
				showMarketFlag, isMyStock);
	}

	public void setScrollTableDefaultData(ScrollTableBusinessType busiType, List<RankHeader> headers,
			boolean requestFocus, boolean showMarketFlag) {
		// Placeholder data goes straight to the content; the header is not touched.
		mScrollTableListContentWidget.setScrollTableDefaultData(busiType, headers, requestFocus, showMarketFlag);
	}

	/**
	 * 清空表头，下次设置内容时重建
	 */
	public void clearScrollTableHeader(Context context) {
		// Only the header is cleared; content rows stay until new content arrives.
		mScrollTableListHeadWidget.clearTitles();
	}

	public void clearScrollTableContentAllViews(Context context) {
		mScrollTableListContentWidget.clearScrollTableContentAllViews();
	}

	public void setScrollTableListItemOnClickListener(
			QwScrollTableListContentWidget.ScrollTableListItemOnClickListener listener) {
		mScrollTableListContentWidget.setScrollTableListItemOnClickListener(listener);
	}

	public void setScrollTableTitleSortOnClickListener(
			QwScrollTableListHeadWidget.ScrollTableTitleSortOnClickListener listener) {
		mScrollTableListHeadWidget.setScrollTableTitleSortOnClickListener(listener);
	}

	/**
	 * 是否允许上拉翻页
	 */
	public void setTurnPage(boolean turnPage) {
		// Writes the refresh view's isTurnPage field directly.
		mScrollTableRefreshListWidget.isTurnPage = turnPage;
	}

	public QwScrollTableRefreshListWidget getScrollTableRefreshView() {
		return mScrollTableRefreshListWidget;
	}

	public QwScrollTableListContentWidget getmScrollTableListContentWidget() {
		return mScrollTableListContentWidget;
	}

	public QwScrollTableListHeadWidget getmScrollTableListHeadWidget() {
		return mScrollTableListHeadWidget;
	}

	/**
	 * 以下颜色设置中 Integer.MIN_VALUE 表示未配置
	 */
	@Override
	public void setBackgroundColor(int color) {
		// Integer.MIN_VALUE leaves this layout's background alone, but the value still goes to the
		// content widget as it is.
		if (color != Integer.MIN_VALUE) {
			super.setBackgroundColor(color);
		}
		mScrollTableListContentWidget.setMainBgColor(color);
	}

	public void setSpliteLineColor(int color) {
		mScrollTableListContentWidget.setSpliteLineColor(color);
	}

	public void setHeadBackgroundColor(int color) {
		// The same MIN_VALUE rule, applied to the header background only.
		if (color != Integer.MIN_VALUE) {
			mScrollTableListHeadWidget.setBackgroundColor(color);
		}
	}

	public void setStockNameColor(int color) {
		mScrollTableListContentWidget.setStockNameColor(color);
	}

	public void setStockCodeColor(int color) {
		mScrollTableListContentWidget.setStockCodeColor(color);
	}

	public void setBlockNameColor(int color) {
		mScrollTableListContentWidget.setBlockNameColor(color);
	}

	/**
	 * Forwarded as it is; the head widget itself ignores MIN_VALUE.
	 */
	public void setHeadHighLightColor(int color) {
		mScrollTableListHeadWidget.setHighLightColor(color);
	}
}

/*
 * Stacks a status text above a ListView whose footer is a load-more text. The first-request
 * methods swap between the status text and the list, while the load-more methods change only the
 * footer's text and enabled state. Footer and row clicks go through
 * LoadingRequestListClickListener and LoadingRequestItemClickListener, both built with this
 * widget, whose two listener fields hold the host callbacks. The constructor ends with the list
 * shown and the footer hidden.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.quotewidget.utils.QWResUtil;

/**
 * 分页列表（资讯、公告）：首次请求时显示"正在加载..."，失败显示原因；列表底部的"加载更多"请求下一页。
 */
public class QwLoadingRequestListViewWidget extends LinearLayout {

	QwLoadingMoreOnClickListener loadingMoreOnClickListener;
	QwLoadingListItemClickListener onItemClickListener;
	private ListView mListView;
	// 首次请求的状态：加载中或失败原因
	private TextView mStatusView;
	// 列表底部的加载更多
	private TextView mMoreView;

	public QwLoadingRequestListViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int padding = QWResUtil.dip2px(context, 12);
		mStatusView = new TextView(context);
		mStatusView.setGravity(Gravity.CENTER);
		mStatusView.setPadding(padding, padding, padding, padding);
		mStatusView.setVisibility(View.GONE);
		addView(mStatusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mListView = new ListView(context);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mMoreView = new TextView(context);
		mMoreView.setGravity(Gravity.CENTER);
		mMoreView.setPadding(padding, padding, padding, padding);
		mMoreView.setOnClickListener(new LoadingRequestListClickListener(this));
		// Passing false for isSelectable keeps the footer out of item clicks, so only its own
		// click listener handles it. On older Android releases a footer has to be added before
		// setAdapter, which is why it is attached here.
		mListView.addFooterView(mMoreView, null, false);
		closeLoadingMoreWidget();
	}

	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	/**
	 * 行的 tag 交给 listener
	 */
	public void setOnItemClickListener(QwLoadingListItemClickListener listener) {
		onItemClickListener = listener;
		mListView.setOnItemClickListener(new LoadingRequestItemClickListener(this));
	}

	public void setLoadingMoreOnClickListener(QwLoadingMoreOnClickListener listener) {
		loadingMoreOnClickListener = listener;
	}

	private void showStatus(String text) {
		mStatusView.setText(text);
		mStatusView.setVisibility(View.VISIBLE);
		// The list is hidden while the status shows, so stale rows never sit under a loading or
		// error message.
		mListView.setVisibility(View.GONE);
	}

	private void showList() {
		mStatusView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}

	/**
	 * A disabled footer ignores taps, so a second page request cannot start while one is running.
	 */
	private void showMore(String text, boolean enabled) {
		mMoreView.setText(text);
		mMoreView.setEnabled(enabled);
		mMoreView.setVisibility(View.VISIBLE);
	}

	public void loadingRequestStart() {
		showStatus("正在加载...");
	}

	/**
	 * A successful first request also brings the footer back.
	 */
	public void loadingRequestFinish() {
		showList();
		showMore("加载更多", true);
	}

	public void loadingRequestDataRefailure() {
		showStatus("加载失败");
	}

	public void loadingRequestDataRefailure(String msg) {
		showStatus(msg);
	}

	public void loadingMoreStart() {
		showMore("正在加载...", false);
	}

	public void loadingMoreFinish() {
		showMore("加载更多", true);
	}

	public void loadingMoreFailure() {
		// The footer stays enabled after a failure, so tapping it retries.
		showMore("加载失败，点击重试", true);
	}

	/**
	 * 最后一页：不再有加载更多，列表照常显示（首次请求就只有一页时也结束加载状态）
	 */
	public void closeLoadingMoreWidget() {
		showList();
		mMoreView.setVisibility(View.GONE);
	}

	public interface QwLoadingMoreOnClickListener {
		void loadingMore();
	}

	public interface QwLoadingListItemClickListener {
		void onItemClickListener(Object rowTag);
	}
}

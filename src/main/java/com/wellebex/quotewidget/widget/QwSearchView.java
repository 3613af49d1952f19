/*
 * Inflates the search layout and appends a QwMultiKeyBoardView below it, bound to the input
 * EditText so that key presses edit that field. The system soft keyboard is kept from appearing on
 * focus. Touches on the field go to SearchViewTouchListener and clear-button taps to
 * SearchViewClearClickListener, both built with this view. Hosts attach text watchers and
 * result-list clicks through the forwarding methods, and reach the list, history title and tool
 * grid through the getters.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellebex.quotewidget.utils.QWResUtil;

/**
 * 股票搜索：输入框（带清除键）、工具按钮栏、历史记录标题、结果列表，底部是自绘键盘。键盘直接写入输入框，
 * 不弹出系统键盘；点输入框时显示键盘。
 */
public class QwSearchView extends LinearLayout {

	QwMultiKeyBoardView mKeyboardView;
	private EditText mInputEt;
	private View mInputEtLL;
	private View mEditContent;
	private View mHistoryTitle;
	private View mSelectToolContainer;
	private GridView mSelectTools;
	private ListView mListView;

	public QwSearchView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		inflate(context, QWResUtil.getLayout(context, "hlkb_widget_search_view"), this);
		mInputEtLL = findViewById(QWResUtil.getID(context, "hlkb_search_input_ll"));
		mEditContent = findViewById(QWResUtil.getID(context, "hlkb_search_edit_content"));
		mInputEt = (EditText) findViewById(QWResUtil.getID(context, "hlkb_search_input_et"));
		mSelectToolContainer = findViewById(QWResUtil.getID(context, "hlkb_search_select_tool_container"));
		mSelectTools = (GridView) findViewById(QWResUtil.getID(context, "hlkb_search_select_tools"));
		mHistoryTitle = findViewById(QWResUtil.getID(context, "hlkb_search_history_title"));
		mListView = (ListView) findViewById(QWResUtil.getID(context, "hlkb_search_list"));

		mKeyboardView = new QwMultiKeyBoardView(context);
		// Added after inflation, so the keyboard sits below the inflated content in this vertical
		// layout.
		addView(mKeyboardView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mKeyboardView.setTargetTextView(mInputEt);
		// setShowSoftInputOnFocus is an Android API level 21 method.
		mInputEt.setShowSoftInputOnFocus(false);
		mInputEt.setOnTouchListener(new SearchViewTouchListener(this));
		findViewById(QWResUtil.getID(context, "hlkb_search_clear")).setOnClickListener(new SearchViewClearClickListener(this));
	}

	public void addTextChangedListener(TextWatcher watcher) {
		mInputEt.addTextChangedListener(watcher);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	/**
	 * 键盘种类：QwMultiKeyBoardView.SEARCH、QWERT、AMOUNT、PRICE
	 */
	public void changeKeyboard(int kind) {
		mKeyboardView.setKeyBoardKind(kind);
	}

	/**
	 * 数字键盘左侧的功能键（如 "600"、"000"）
	 */
	public void setLeftNumKeys(String[] keys) {
		mKeyboardView.setLeftNumKeys(keys);
	}

	public ListView getListView() {
		return mListView;
	}

	public View getHistoryTitle() {
		return mHistoryTitle;
	}

	public GridView getSelectTools() {
		return mSelectTools;
	}

	public View getSelectToolContainer() {
		return mSelectToolContainer;
	}

	public View getStockSearchInputEtLL() {
		return mInputEtLL;
	}

	public EditText getStockSearchInputEt() {
		return mInputEt;
	}

	public View getStockSearchEditContent() {
		return mEditContent;
	}
}

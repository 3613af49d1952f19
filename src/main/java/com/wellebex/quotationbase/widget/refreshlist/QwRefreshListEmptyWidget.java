/*
 * Single-method contract through which a content widget takes an empty view supplied from outside.
 */
package com.wellebex.quotationbase.widget.refreshlist;

import android.view.View;

/**
 * 可刷新内容控件实现此接口时，空视图由外层刷新控件放入其外框，再经 setEmptyViewInternal 交给内容控件。
 */
public interface QwRefreshListEmptyWidget {
	void setEmptyViewInternal(View view);
}

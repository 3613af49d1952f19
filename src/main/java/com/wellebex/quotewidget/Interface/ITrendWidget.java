/*
 * Two entry points, so snapshot updates and trend updates can arrive separately.
 */
package com.wellebex.quotewidget.Interface;

import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.viewmodel.ViewModel;

/**
 * 分时类控件（分时图加五档）：行情快照更新五档，分时数据更新图表
 */
public interface ITrendWidget {

	void setRealtimeViewModel(ViewModel model);

	void setTrendViewModel(TrendViewModel model);
}

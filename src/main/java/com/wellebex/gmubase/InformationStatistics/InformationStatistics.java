package com.wellebex.gmubase.InformationStatistics;

import android.content.Context;

import org.json.JSONObject;

/**
 * 自定义事件统计接口，实现类通过 InformationStatisticsImpl.setInformationStatisticsImpl 注册。
 */
public interface InformationStatistics {

	/**
	 * @param context 当前页面
	 * @param eventName 事件名称
	 * @param properties 事件属性（分类、名称等）
	 */
	public void track(Context context, String eventName, JSONObject properties);
}

package com.wellebex.gmubase.manager;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * 无页面的 GMU 动作。GmuManager 用无参构造函数创建实例后调用 execute。
 */
public interface IGMUAction {

	/**
	 * @param context 当前上下文
	 * @param inputParams gmu 输入参数
	 * @param extras 启动信息，含 bundle_key_gmu_config
	 */
	public void execute(Context context, JSONObject inputParams, Bundle extras);
}

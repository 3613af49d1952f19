package com.wellebex.quotationbase.utils;

import android.os.Handler;

/**
 * ParamConfig 的消息 Handler（在创建它的线程上运行）
 */
class ConfigHandler extends Handler {
	final ParamConfig config;

	ConfigHandler(ParamConfig config) {
		this.config = config;
	}
}

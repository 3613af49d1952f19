package com.wellebex.gmubase.Interface;

/**
 * 通过 GmuManager.setGMUCallback("web", obj) 注册后，web GMU 的返回操作交给该回调处理。
 */
public interface IWebGMUCallback {

	public void onBack();
}

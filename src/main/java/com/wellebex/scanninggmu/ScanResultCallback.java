package com.wellebex.scanninggmu;

/**
 * 扫码结果回调接口
 */
public interface ScanResultCallback {
	/**
	 * Implemented by callers that receive the scan outcome as a string.
	 */
	public void scanResultCallback(String codeType);
}

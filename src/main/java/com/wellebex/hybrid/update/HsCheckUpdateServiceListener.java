package com.wellebex.hybrid.update;

/**
 * UpdateAndCheckService 的结果回调
 */
public interface HsCheckUpdateServiceListener {

	/**
	 * 检查或更新出错，也用于通知"需要更新"
	 */
	public void onError(HsCheckUpdateException e);

	/**
	 * 无更新内容或更新成功
	 */
	public void onSuccess(Object result);

	/**
	 * @param current 本次读取的字节数
	 * @param total 总长度，未知时为负数
	 */
	public void onProgress(long current, long total);
}

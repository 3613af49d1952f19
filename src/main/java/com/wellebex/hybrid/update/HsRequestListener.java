package com.wellebex.hybrid.update;

import org.apache.http.Header;

/**
 * HsRequest 的回调，由 HsRequestProcessor 在请求线程上调用
 */
public interface HsRequestListener {

	/**
	 * 完整的响应内容（只有 200 时回调）
	 */
	public void onData(byte[] data);

	/**
	 * @param err 出错原因，如 HTTP 状态码字符串
	 */
	public void onError(Object err);

	/**
	 * @param current 本次读取的字节数
	 * @param total 响应长度，未知时为负数
	 */
	public void onProgress(long current, long total);

	/**
	 * 响应头，先于 onProgress 与 onData 回调
	 */
	public void onHeaderData(Header[] headers);
}

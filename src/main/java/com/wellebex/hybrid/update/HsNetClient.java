package com.wellebex.hybrid.update;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 网络客户端：请求按发送顺序在一个后台线程上依次执行，同一客户端的请求共用 Cookie。
 * 连接失败时按 HsRequest.canRetry 重试，重试用完后通知连接监听器。
 */
public class HsNetClient {
	private static final String TAG = HsNetClient.class.getName();
	private final Vector<HsNetClientListener> listeners = new Vector<HsNetClientListener>();
	private HsRequestProcessor mProcessor;
	private ThreadPoolExecutor mExecutor;

	/**
	 * The settings are the static values of HsNetClientConfig, which HsRequestProcessor reads.
	 */
	public HsNetClient(Context context, HsNetClientConfig config) {
	}

	/**
	 * Must be called before sendPacket. The worker thread ends after 30 s without requests and is
	 * started again by the next one.
	 */
	public void start() {
		mProcessor = new HsRequestProcessor(this);
		mExecutor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
	}

	/**
	 * A listener already added is not added again, so callers may add it before every request.
	 */
	public void addListener(HsNetClientListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void sendPacket(final HsRequest request) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				process(request);
			}
		});
	}

	/**
	 * IOException (connect, timeout, unknown host) counts as "can not link"; any other failure is
	 * reported as a return error.
	 */
	private void process(HsRequest request) {
		while (true) {
			try {
				mProcessor.executeHttp(request);
				for (HsNetClientListener l : listeners.toArray(new HsNetClientListener[0])) {
					l.onConnectSuccess();
				}
				return;
			} catch (Exception e) {
				Log.d(TAG, "request failed: " + e);
				if (request.canRetry()) {
					continue;
				}
				for (HsNetClientListener l : listeners.toArray(new HsNetClientListener[0])) {
					if (e instanceof IOException) {
						l.onConnectError(Integer.valueOf(HsNetClientListener.NETCLIENT_CAN_NOT_LINK));
					} else {
						l.onConnectReturnError(e);
					}
				}
				return;
			}
		}
	}
}

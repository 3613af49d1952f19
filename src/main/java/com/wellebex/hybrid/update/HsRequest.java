/*
 * Holds one request's URL, method, parameters, headers and retry counters, plus the listeners that
 * HsRequestProcessor calls back with headers, progress, body data or errors. Its fields are public
 * and are read directly by the processor.
 */
package com.wellebex.hybrid.update;

import java.net.URI;
import java.util.HashMap;
import java.util.Vector;

import org.apache.http.Header;

public class HsRequest {

	public final static String HTTP = "http";
	public final static String FTP = "ftp";
	public final static int GET = 0;
	public final static int POST = 1;
	/**
	 * Registered callbacks. Every notify method calls them in the order they were added, and
	 * destory empties the list.
	 */
	private Vector<HsRequestListener> listeners;

	public HsRequest(String url) {
		listeners = new Vector<HsRequestListener>();
		requestUrl = url;

		if (url.startsWith("http:")) {
			protocol = HTTP;
		}

	}

	public void addListener(HsRequestListener l) {
		listeners.add(l);
	}

	public int method = GET;
	public int retry = 0;
	public String protocol = HTTP;
	public String charset = "UTF-8";
	public int retryCount = 2;
	public URI uri;
	public String requestUrl;
	public HashMap<String, String> params = new HashMap<String, String>();
	public HashMap<String, String> headers = new HashMap<String, String>();

	/**
	 * Counts the attempt before comparing: with retryCount 2, successive calls return true, true,
	 * then false.
	 */
	public boolean canRetry() {
		retry++;

		return retry <= retryCount;
	}

	public void destory() {
		listeners.removeAllElements();
	}

	/**
	 * Reparses requestUrl on every call while protocol is HTTP. On a parse failure it returns the
	 * last stored uri, which is null if no earlier call succeeded.
	 */
	public URI getURI() {
		try {

			if (protocol.equals(HTTP)) {
				uri = new URI(requestUrl);
			}
		} catch (Exception e) {
			return uri;
		} catch (Throwable e) {
			return uri;
		}
		return uri;
	}

	public boolean hasParams() {
		return params.size() > 0;

	}

	public void notifyErrorListeners(Object err) {
		for (HsRequestListener l : listeners)
			l.onError(err);
	}

	public void notifyHeaderListeners(Header[] headers) {
		for (HsRequestListener l : listeners)
			l.onHeaderData(headers);

	}

	public void notifyListeners(byte[] data) {
		for (HsRequestListener l : listeners)
			l.onData(data);

	}

	public void notifyListenersWithoutRemoveElements(byte[] data) {
		for (HsRequestListener l : listeners)
			l.onData(data);

	}

	public void notifyProgressListeners(long current, long total) {
		for (HsRequestListener l : listeners)
			l.onProgress(current, total);
	}

	public void removeListener(HsRequestListener l) {
		listeners.remove(l);
	}
}

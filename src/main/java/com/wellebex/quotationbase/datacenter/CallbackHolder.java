/*
 * Bundles a fixed H5DataCenter with a reply Handler, a token and an extra object that are set
 * later.
 */
package com.wellebex.quotationbase.datacenter;

import android.os.Handler;

class CallbackHolder {

	final H5DataCenter dataCenter;

	public Handler handler;

	public Object token;

	public Object	extra;

	CallbackHolder(H5DataCenter dataCenter) {
		super();
		this.dataCenter = dataCenter;
	}

}

/*
 * Forwards each login notification's authentication map to the shared H5DataCenter, which parses
 * it; the callback keeps no state of its own.
 */
package com.wellebex.quotationbase.datacenter;

import java.util.HashMap;

import com.wellebex.a.api.LoginListener;
import com.wellebex.a.api.SessionApi;

class AuthCallback implements LoginListener {

	final H5DataCenter dataCenter;
	
    AuthCallback(H5DataCenter h5DataCenter) {
       this.dataCenter = h5DataCenter;
    }

	@Override
	public void onLogin(HashMap<String, String> authInfo, SessionApi session) {
		dataCenter.parseAuthStr(authInfo);
	}

}

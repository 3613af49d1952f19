package com.wellebex.a.api;

import java.util.HashMap;

/**
 * Login callback interface.
 **/
public interface LoginListener
{
	/***
	 *
	 * @param result login result
     * @param api current session object
     */
	public void onLogin(HashMap<String, String> result, SessionApi api);
}

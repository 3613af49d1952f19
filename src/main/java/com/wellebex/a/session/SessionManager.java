/*
 * Keeps one session per non-empty key in a static map that all callers share. getSession returns
 * the stored instance, or else creates an H5Session, sets its key and stores it. A null or empty
 * key makes it throw DataException, while removeSession simply ignores one.
 */
package com.wellebex.a.session;

import com.wellebex.a.api.SessionApi;
import com.wellebex.codec.DataException;

import java.util.HashMap;

public class SessionManager {
	private static HashMap<String, SessionApi> sessions = 
			new HashMap<String, SessionApi>();
	
	public static SessionApi getSession(String key) throws DataException{
		SessionApi ret = null;
		if(key == null || key.isEmpty()){
			throw new DataException("session id can't null.");
		}
		if(sessions.containsKey(key)){
			ret = sessions.get(key);
		}else{
			ret = new H5Session();
			((BaseSession)ret).setSessionKey(key);
			sessions.put(key, ret);
		}
		
		return ret;
	}
	
	public static void removeSession(String id){
		if(id == null || id.isEmpty()) return;
		if(sessions.containsKey(id)){
			sessions.remove(id);
		}
	}
}

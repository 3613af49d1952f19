package com.wellebex.a.api;

import com.wellebex.a.session.ConnectionStatus;

/**
 * Receives connection, template sync and login events of a session.
 */
public interface TemplateCallback
{
	/**
	 * @param status event status
	 * @param txt description of the result, may be null
	 * @param session session raising the event
	 */
	public void onTemplateEvent(ConnectionStatus status, String txt, SessionApi session);
}

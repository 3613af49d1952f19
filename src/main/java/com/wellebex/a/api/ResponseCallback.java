package com.wellebex.a.api;

import com.wellebex.codec.Packet;

/**
 * Response handler
 */
public interface ResponseCallback
{
	/**
	 * Called with the response of a request, or with MSG_TIMEOUT when no response arrives in time.
	 * @param messageResult Message result
	 * @param msg Message
     */
	public void onResponse(MessageResult messageResult, Packet msg);
}

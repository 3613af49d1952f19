package com.wellebex.a.api;

import com.wellebex.codec.Packet;

/**
 * Handler for push messages.
 */
public interface ReplyCallback
{
	/**
	 * Called for each push message received; result is MSG_PARSE_FAIL when the server returned an error.
	 * @param result message result
	 * @param msg Message
	 * @param api session that received the message
     */
	public void onReply(MessageResult result, Packet msg, SessionApi api);
}

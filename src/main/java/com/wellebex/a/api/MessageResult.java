package com.wellebex.a.api;

/**
 * Result of a request, reported to ResponseCallback and ReplyCallback.
 */
public enum MessageResult {
	// success
	MSG_SUCCESS, 
	// timeout
	MSG_TIMEOUT, 
	// serialize failed
	MSG_SERIALIZE_FAIL,
	// server returned an error
	MSG_PARSE_FAIL, 
	// send message too long
	MSG_TOO_LONG,
	// The sending queue is full
	MSG_QUEUE_FULL
}

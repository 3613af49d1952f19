package com.wellebex.a.api;

import com.wellebex.codec.Packet;

/**
 * In the interface four main function: login, send, receive,
 * close.
 *  Specific call convention for:
 *  1) obtain a "Session" object and configure it
 *  2) call setListener method
 *  3) call loginByUser or loginByToken method
 *  4) create a Packet with newRequest, set data
 *  5) call sendRequest method
 *  6) disconnect session when client close, call close method
 */
public interface SessionApi
{
	/**
	 * Set the listener for connection, template and login events and start connecting. Only one listener can be set up.
	 * @param listener TemplateCallback
     */
	public void setListener(TemplateCallback listener);
	/**
	 * Send request messages in an asynchronous manner; the response or a timeout is reported through replyHandler.
	 * @param msg message packet
	 * @param replyHandler callback function
     */
	public void sendRequest(Packet msg, ResponseCallback replyHandler);
	/**
	 * Login with user name and password.
	 * @param username username, guest is used if it's blank
	 * @param password password
	 * @param listener login callback
     */
	public void loginByUser(String username, String password, LoginListener listener);
	/**
	 * Use a token mode login.
	 * @param access Account
	 * @param token Token
	 * @param listener login callback
     */
	public void loginByToken(String access, String token, LoginListener listener);
	/**
	 * To support push message listener, only one message listener can be set.
	 * @param value push message listener
	 * @return true
     */
	public boolean setReplyCallback(ReplyCallback value);
	/**
	 * close session
	 * @return close result
     */
	public ConnectResult close();
	/**
	 * Builds a packet for sendRequest. handleResponse treats category 4 as a push message, and the
	 * session itself uses category 3 for login and heartbeat requests.
	 */
	public Packet newRequest(int category, int function, int option);
	/**
	 * Returns the session's own configuration object, not a copy, so its setters affect later
	 * connects and logins.
	 */
	public SessionConfig getConfig();
}

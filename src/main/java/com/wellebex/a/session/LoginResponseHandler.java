/*
 * Handles the reply to the login request. It builds the result map from the decrypted login info
 * plus the access list. On success it records the server session id and heartbeat, marks the
 * session INITIATED and notifies the TemplateCallback. It then passes the map to the LoginListener
 * and clears reconnecting.
 */
package com.wellebex.a.session;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellebex.codec.Packet;
import com.wellebex.a.api.LoginListener;
import com.wellebex.a.api.MessageResult;
import com.wellebex.a.api.ResponseCallback;
import com.wellebex.a.api.SessionState;

import java.util.HashMap;

class LoginResponseHandler implements ResponseCallback {
    final H5Session session;
    final LoginListener callback;

    LoginResponseHandler(H5Session sess, LoginListener listener) {
        this.session = sess;
        this.callback = listener;
    }

    // Login集中返回值
    @Override
    public void onResponse(MessageResult answerResult, final Packet msg) {
        // Both are read whatever the result; they return null and "" when nothing can be read.
        JsonObject loginResult = session.readSavedLogin(msg);
        String tiredMark = session.parseAccess(msg);

        HashMap<String, String> params = null;
        if (loginResult != null) {
            params = new Gson().fromJson(loginResult, HashMap.class);
        }
        if (!tiredMark.equals("")) {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            // The access list overrides any "access" entry from the decrypted JSON.
            params.put("access", tiredMark);
        }

        if (MessageResult.MSG_SUCCESS == answerResult) {
            // 设定sessionid
            session.serverSessionId = msg.getSessionFields().getBytes(8);
            // 设定心跳
            int heartbeat = msg.getFields().getInt(108);
            if (heartbeat > 0) {
                // Seconds become ms, e.g. 30 becomes 30000.
                session.config.setFlags(heartbeat * 1000);
            }
            // Set even when no session id arrived, which turns on heartbeats in tick.
            session.state = SessionState.INITIATED;
            //登录成功 监听回调
            if (session.listener != null) {
                // LOGIN_SUCCESS is raised only for a first login that received a session id; a
                // successful reply without a session id takes the else branch.
                if (session.serverSessionId != null) {
                    if (!session.reconnecting) {
                        //登录成功 会话通知抛出去 接入api
                        session.listener.onTemplateEvent(ConnectionStatus.LOGIN_SUCCESS, null, session);
                    }
                } else {
                    session.listener.onTemplateEvent(ConnectionStatus.LOGIN_FAILED, "Server session id is null!", session);
                }
            }
        } else if (session.listener != null) {
            // A timeout also lands here, with the text built from the request's own message.
            session.listener.onTemplateEvent(ConnectionStatus.LOGIN_FAILED, msg.getErrorNo() + ";" + msg.getErrorInfo(), session);
        }
        //总结处理结果
        if (callback != null) {
            callback.onLogin(params, session);
        }
        // Cleared after every reply, whether the login succeeded or failed.
        session.reconnecting = false;
    }
}

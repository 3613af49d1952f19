/*
 * Receives the reply to the 10006 request that LoginResponseHandler sends after a successful
 * binding. It only checks that the message carries a JSON object and changes no state.
 */
package com.wellebex.qii.fragment;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class UserActiveLoginHandler extends Handler
{
    final LoginFragment fragment;
    
    UserActiveLoginHandler(LoginFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        if (msg.obj instanceof JSONObject) {
            JSONObject response = (JSONObject)msg.obj;
            if (response != null) {
            	
            } else {
            	
            }
        }
    }
    
}

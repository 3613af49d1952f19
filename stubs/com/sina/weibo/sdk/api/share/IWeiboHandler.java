/*
 * Stand-in for the Sina Weibo share SDK (outside code): the receiver of share responses.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(c response);
    }
}

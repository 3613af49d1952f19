/*
 * Stand-in for the DingTalk share SDK (outside code): only the members the app calls.
 */
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class SendMessageToDD {

    public static class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;

        /** A web page message needs its url. */
        @Override
        public boolean checkArgs() {
            return mMediaMessage != null && mMediaMessage.mMediaObject instanceof DDWebpageMessage
                    && ((DDWebpageMessage) mMediaMessage.mMediaObject).mUrl != null;
        }

        @Override
        public void toBundle(Bundle bundle) {
            bundle.putString("_dd_title", mMediaMessage.mTitle);
            bundle.putString("_dd_content", mMediaMessage.mContent);
            bundle.putString("_dd_thumb_url", mMediaMessage.mThumbUrl);
            bundle.putString("_dd_webpage_url", ((DDWebpageMessage) mMediaMessage.mMediaObject).mUrl);
        }
    }
}

/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk, outside code): only the members the app calls.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        /** The WeChat app's limits: title 512 chars, description 1 KB chars, thumbnail 32 KB, a page url. */
        @Override
        public boolean checkArgs() {
            // Only a web page message gets past this check in this stub; the WeChat SDK also sends
            // text, image and other media objects.
            if (message == null || !(message.mediaObject instanceof WXWebpageObject)) {
                return false;
            }
            String url = ((WXWebpageObject) message.mediaObject).webpageUrl;
            return url != null && url.length() > 0 && url.length() <= 10240
                    && (message.title == null || message.title.length() <= 512)
                    && (message.description == null || message.description.length() <= 1024)
                    && (message.thumbData == null || message.thumbData.length <= 32768);
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("_wxapi_sendmessagetowx_req_scene", scene);
            bundle.putString("_wxobject_title", message.title);
            bundle.putString("_wxobject_description", message.description);
            bundle.putByteArray("_wxobject_thumbdata", message.thumbData);
            bundle.putString("_wxwebpageobject_webpageUrl", ((WXWebpageObject) message.mediaObject).webpageUrl);
        }
    }
}

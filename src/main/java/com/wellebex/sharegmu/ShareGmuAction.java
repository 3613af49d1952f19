/*
 * Handles a share request. It reads title, content, url and image from the GmuConfig in the
 * bundle, turns the image into a Bitmap, then hands all four to the ShareManager singleton and
 * shows its dialog. An http or https image URL instead starts an ImageShareTask on a new thread,
 * and the method returns before the ShareManager calls.
 */
package com.wellebex.sharegmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.IGMUAction;
import com.wellebex.gmubase.utils.ImageTool;
import com.wellebex.sharegmu.manager.ShareManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareGmuAction implements IGMUAction {
    @Override
    public void execute(Context ctx, JSONObject params, Bundle bundle) {
        Bitmap bitmap = null;
        String title = null;
        String text = null;
        String url = null;
        // Without this key every field stays null and the dialog is still shown.
        if(bundle.containsKey("bundle_key_gmu_config")){
            GmuConfig gmuConfig = bundle.getParcelable("bundle_key_gmu_config");

            try {
                // A missing key leaves only its own field null; the other fields are still read.
                title = gmuConfig.getInputParams().has("title") ? gmuConfig.getInputParams().getString("title") : null;
                text = gmuConfig.getInputParams().has("content") ? gmuConfig.getInputParams().getString("content") : null;
                url = gmuConfig.getInputParams().has("url") ? gmuConfig.getInputParams().getString("url") : null;
                String iconUrl = gmuConfig.getInputParams().has("image") ? gmuConfig.getInputParams().getString("image") : null;
                // TextUtils.isEmpty covers both null and "", and either leaves bitmap null.
                if (!TextUtils.isEmpty(iconUrl)){
                    if(iconUrl.startsWith("http://") || iconUrl.startsWith("https://")){
                        // A picture on the web is fetched off the UI thread; the task then shows
                        // the dialog.
                        new Thread(new ImageShareTask(ctx, title, url, text, iconUrl)).start();
                        return;
                    }else if(iconUrl.startsWith("base64://")){
                        String tempUrl = iconUrl.substring("base64://".length());
                        bitmap = ImageTool.base64ToBitmap(tempUrl);
                    } else {
                        // Any other non-empty value is passed as a name to the icon-folder lookup.
                        bitmap = ImageTool.getImageFromGmuIconFolder(ctx, iconUrl);
                    }
                }

            } catch (JSONException e) {
                // A JSON error keeps whichever fields were read before it, and sharing still goes
                // ahead.
                e.printStackTrace();
            }

        }

        ShareManager.getInstance().setShareContent(ctx, title, url, text, bitmap);
        ShareManager.getInstance().showShareDialog();
    }
}

/*
 * Copies the share link, or the title when the link is empty, to the system clipboard and confirms
 * with a toast. share() picks the text and copyToClipboard picks the clipboard API by SDK level.
 * Both the text and the toast's context come from fields, so setShareData must run before share().
 */
package com.wellebex.sharegmu.channel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.sharegmu.util.ToastUtil;

import org.json.JSONObject;

public class ClipboardShare extends ShareChannel implements Share {

    private static final String TAG = ClipboardShare.class.getSimpleName();

    public ClipboardShare(String name, int type) {
        this.name = name;
        this.type = type;
    }


    /**
     * The clipboard service comes from the argument but the toast uses the field set by
     * setShareData; share() passes that same field, so the two match. If the service lookup
     * returns null, nothing is copied and no toast is shown.
     */
    @SuppressWarnings("deprecation")
    private void copyToClipboard(Context context, String text) {
        // From API 11 on, the text is stored as a plain-text clip labelled "copy"; older versions
        // use the text-only clipboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != clipboardManager) {
                ClipData clipData = ClipData.newPlainText("copy", text);
                clipboardManager.setPrimaryClip(clipData);
                ToastUtil.showToast(this.context, this.context.getString(ResUtil.getStringId(this.context,"copied")));
            }
        } else {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != clipboardManager) {
                clipboardManager.setText(text);
                ToastUtil.showToast(this.context, this.context.getString(ResUtil.getStringId(this.context,"copied")));
            }
        }
    }

    @Override
    public void init(Context context, JSONObject config) {

    }

    @Override
    public void share() {
        // The url wins over the title; when both are empty nothing is copied and no toast appears.
        if (!TextUtils.isEmpty(url)) {
            copyToClipboard(context, url);
        } else if (!TextUtils.isEmpty(title)) {
            copyToClipboard(context, title);
        }
    }
}

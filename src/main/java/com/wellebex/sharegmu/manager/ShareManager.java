/*
 * Keeps one shared state for a share action: the content, the launching context and the channel
 * list. setShareContent must run before showShareDialog. It stores the content, builds the channel
 * list from the share config, fills empty fields from the input parameters, and initializes each
 * channel. showShareDialog turns the channels into dialog entries whose listeners call startShare
 * with a list index, and startShare hands the stored content to that channel. Each setShareContent
 * call rebuilds the list and overwrites the earlier content.
 */
package com.wellebex.sharegmu.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.sharegmu.res.IconRes;
import com.wellebex.sharegmu.dialog.DialogItem;
import com.wellebex.sharegmu.dialog.ShareDialog;
import com.wellebex.sharegmu.channel.ClipboardShare;
import com.wellebex.sharegmu.channel.DingTalkShare;
import com.wellebex.sharegmu.channel.QQShare;
import com.wellebex.sharegmu.channel.ShareChannel;
import com.wellebex.sharegmu.channel.SystemShare;
import com.wellebex.sharegmu.channel.WeChatShare;
import com.wellebex.sharegmu.channel.WeiboShare;
import com.wellebex.sharegmu.channel.WxShareHelper;
import com.wellebex.sharegmu.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager {
    private static final String TAG = ShareManager.class.getSimpleName();

    /**
     * The class itself, for build a singleton pattern
     */
    private static ShareManager instance = null;

    /**
     * 分享的标题
     */
    private String title;

    /**
     * 分享的网址
     */
    private String url;

    /**
     * 分享的内容
     */
    private String content;

    /**
     * 分享的图片
     */
    private Bitmap image;

    /**
     * 启动分享页的Context
     */
    private Context context;

    /**
     * 用于分享列表的展示，放着所有可以分享渠道的信息
     */
    private ArrayList<ShareChannel> shareItems;

    /**
     * 用于弹出选择分享平台的Dialog
     */
    private ShareDialog shareDialog;

    /**
     * The instance is created lazily under the class lock, so first calls made at the same time
     * still get a single instance.
     */
    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * index was captured when the dialog was built; if a later setShareContent built a shorter
     * list, the size check shows a failure toast instead of throwing.
     */
    final void startShare(int index) {
        if (shareItems == null) {
            Log.e(TAG, "startShare --> mList is null");
            return;
        }

        if (shareItems.size() <= index) {
            ToastUtil.showToast(context, "分享失败");
            Log.e(TAG, "startShare --> The size of mList must be greater than the index number");
            return;
        }
        // The stored content is pushed to the channel just before share(), so it always uses the
        // latest values set by setShareContent.
        shareItems.get(index).setShareData(context, title, url, content, image);
        shareItems.get(index).share();
    }

    /**
     * The order channels are added here is the order of the dialog cells and of the indexes used
     * by startShare.
     */
    private void initShareItems() {
        shareItems = new ArrayList<ShareChannel>();

        JSONObject configObject = GmuManager.getInstance().parseGmuConfig("share", null, null).getConfig();
        JSONObject inputObject = GmuManager.getInstance().parseGmuConfig("share", null, null).getInputParams();
        try {
            // A channel is added only when its key is present and non-empty; a WeChat key adds two
            // entries, moments first and then chat.
            if (configObject.has("wechat_appKey") && configObject.getString("wechat_appKey").length() > 0) {
                shareItems.add(new WeChatShare("朋友圈", IconRes.wechatMomentsIcon));
                shareItems.add(new WxShareHelper("微信", IconRes.wechatIcon));
            }
            if (configObject.has("weibo_appKey") && configObject.getString("weibo_appKey").length() > 0) {
                shareItems.add(new WeiboShare("微博", IconRes.weiboIcon));
            }
            if (configObject.has("qq_appId") && configObject.getString("qq_appId").length() > 0) {
                shareItems.add(new QQShare("QQ", IconRes.qqIcon));
            }
            if (configObject.has("dingtalk_appKey") && configObject.getString("dingtalk_appKey").length() > 0) {
                shareItems.add(new DingTalkShare("钉钉", IconRes.dingtalkIcon));
            }
            // If any get call throws JSONException, the remaining checks and fallbacks are
            // skipped, but the system share entry is still added after the catch.
            if (configObject.has("showCopyUrl") && configObject.getBoolean("showCopyUrl")) {
                shareItems.add(new ClipboardShare("复制", IconRes.copyIcon));
            }
            // Input parameters only fill fields the caller left empty. For example, a null title
            // with input title "News" becomes "News", while a non-empty caller title is kept.
            if (TextUtils.isEmpty(title) && inputObject.has("title") && inputObject.getString("title").length() > 0) {
                title = inputObject.getString("title");
            }
            if (TextUtils.isEmpty(content) && inputObject.has("content") && inputObject.getString("content").length() > 0) {
                content = inputObject.getString("content");
            }
            if (TextUtils.isEmpty(url) && inputObject.has("url") && inputObject.getString("url").length() > 0) {
                url = inputObject.getString("url");
            }
            // The fallback image is a PNG named by the input value under gmu/gmu_icon in assets; a
            // missing file only logs and leaves image null. The stream is closed in finally either
            // way.
            if ((image == null || image.isRecycled()) && inputObject.has("image") && inputObject.getString("image").length() > 0) {
                InputStream open = null;
                try {
                    open = context.getAssets().open(String.format("gmu/gmu_icon/%s.png", inputObject.getString("image")));
                    image = BitmapFactory.decodeStream(open);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (open != null) {
                        try {
                            open.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This line sits outside the try, so the list always ends with the system share entry and
        // is never empty.
        shareItems.add(new SystemShare("更多", IconRes.moreIcon));
    }

    private void initShareWidget() {
        if (shareItems == null) {
            Log.e(TAG, "initShareWidget --> mList is null");
            return;
        }

        // Each channel receives the same config object, in list order.
        JSONObject configObject = GmuManager.getInstance().parseGmuConfig("share", null, null).getConfig();
        for (ShareChannel item : shareItems) {
            item.init(context, configObject);
        }
    }

    /**
     * context must be usable for reading assets, because initShareItems may load the fallback
     * image through it.
     */
    public void setShareContent(Context context, String title, String url, String content, Bitmap image) {
        this.context = context;
        this.title = title;
        this.url = url;
        this.content = content;
        this.image = image;

        // 按配置生成分享渠道列表，再用配置初始化各渠道
        initShareItems();
        initShareWidget();
    }

    /**
     * shareItems stays null until setShareContent has run; until then this only logs.
     */
    public void showShareDialog() {
        if (shareItems == null) {
            Log.e(TAG, "showShareDialog --> mList is null");
            return;
        }

        shareDialog = new ShareDialog(context);
        shareDialog.setTitle("分享到");
        for (ShareChannel item : shareItems) {
            // The index given to ShareClickListener is the one startShare later uses to pick the
            // channel from shareItems.
            shareDialog.addItem(new DialogItem(Objects.requireNonNull(shareDialog), item.getName(), item.getType(), shareItems.indexOf(item), new ShareClickListener(this, shareItems.indexOf(item))));
        }
        shareDialog.show2();
    }

    /**
     * This is called from ShareClickListener before sharing starts; the guard covers a dialog that
     * was never shown or is already closed.
     */
    public void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }
}

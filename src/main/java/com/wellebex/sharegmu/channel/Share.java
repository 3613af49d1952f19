package com.wellebex.sharegmu.channel;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * share() reads the data set by setShareData and, for keyed channels, the key read in init.
 */
public interface Share {
	  /**
     * 获取分享渠道名称
     */
    String getName();

    int getType();
    /**
     * 设置分享数据
     */
    void setShareData(Context context, String title, String url, String content, Bitmap image);

    /**
     * 数据初始化
     */
    void init(Context context, JSONObject config);

    /**
     * 分享
     */
    void share();
}

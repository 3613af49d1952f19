/*
 * Maps each share channel to a drawable resource id. ShareManager passes these as the icons of its
 * channels, and the dialog shows them in its grid cells.
 */
package com.wellebex.sharegmu.res;

import com.wellebex.sharegmu.ResDrawable;

/**
 * 分享插件的图片资源库
 */
public class IconRes {
    public static final int weiboIcon = ResDrawable.qii_sina_weibo_icon;                //微博icon

    public static final int wechatMomentsIcon = ResDrawable.qii_weixin_friends_icon;  //朋友圈icon

    public static final int wechatIcon = ResDrawable.qii_weixin_iocn;           //微信icon

    public static final int dingtalkIcon = ResDrawable.qii_dingding_icon;  //钉钉icon

    public static final int qqIcon = ResDrawable.qii_qq_icon;

    /**
     * qqShareIcon points to the same drawable as qqIcon.
     */
    public static final int qqShareIcon = ResDrawable.qii_qq_icon;

    public static final int copyIcon = ResDrawable.qii_copy_icon;           //复制到剪切板icon

    public static final int moreIcon = ResDrawable.qii_more_icon;           //更多icon

}

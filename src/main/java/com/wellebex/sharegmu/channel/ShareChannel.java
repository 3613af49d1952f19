/*
 * Base class holding the state every channel reads in share(): name and type come from the
 * subclass constructor, the share data from setShareData, and appKey from init in channels that
 * read one. Two channels are equal only when they are the same concrete class with equal names.
 * hashCode uses the name alone to match that rule.
 */
package com.wellebex.sharegmu.channel;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 根据每一个渠道的分享方式不同，需要由每一个渠道自己实现（init 与 share 见 Share）
 */
public abstract class ShareChannel implements Share {

    /** 分享渠道名称 */
    protected String name;
    /** 分享渠道类型 */
    protected int type;
    /** 当前上下文对象 */
    protected Context context;
    /** 分享标题 */
    protected String title;
    /** 分享url地址 */
    protected String url;
    /** 分享内容 */
    protected String content;
    /** 分享截图 */
    protected Bitmap image;

    /**
     * Set only by a subclass's init; it stays null for channels whose init is empty.
     */
    protected String appKey;



    public String getName() {
        return name;
    }

    public void setShareData(Context context, String title, String url, String content, Bitmap image) {
        this.context = context;
        this.title = title;
        this.url = url;
        this.content = content;
        this.image = image;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (null != o && getClass() == o.getClass()) {
            ShareChannel item = (ShareChannel) o;

            if (this.getName().equals(item.getName())) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }
}

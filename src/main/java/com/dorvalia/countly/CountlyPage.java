/*
 * Page record written by NetworksCountly.pageEvent, carrying a page id and an int mode that
 * openPage sets to 0 and closePage to 1; the constructor tags it with the PAGE type.
 */
package com.dorvalia.countly;

/**
 *
 * @desc 页面信息
 *
 */
public class CountlyPage extends CountlyBase {
    private int mode;
    private String pageId;

    protected CountlyPage() {
        this.setType(NetworksCountly.PAGE);
    }

    public int getMode() {
        return mode;
    }

    public String getPageId() {
        return pageId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}

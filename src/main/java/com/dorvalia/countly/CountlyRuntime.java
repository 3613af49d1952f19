/*
 * Runtime record written by NetworksCountly.sendAppRuntime on every pause and resume. It carries
 * the page id, an open or close mode string, the SIM operator, location, source domain and SDK
 * version. The constructor tags it with the RUNTIME type; everything else is plain accessors.
 */
package com.dorvalia.countly;

/**
 *
 * @desc 应用启动时的信息
 *
 */
public class CountlyRuntime extends CountlyBase {
    private String location;
    /**
     * Holds OPEN_PAGE "0" or CLOSE_PAGE "1" as a string, as sendAppRuntime passes it, unlike
     * CountlyPage whose mode is an int.
     */
    private String mode;
    private String netOpr;
    private String pageId;
    private String sdkVersion;
    private String sourceDomain;

    protected CountlyRuntime() {
        this.setType(NetworksCountly.RUNTIME);
    }

    public String getLocation() {
        return location;
    }

    public String getMode() {
        return mode;
    }

    public String getNetOpr() {
        return netOpr;
    }

    public String getPageId() {
        return pageId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSourceDomain() {
        return sourceDomain;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setNetOpr(String netOpr) {
        this.netOpr = netOpr;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSourceDomain(String sourceDomain) {
        this.sourceDomain = sourceDomain;
    }
}

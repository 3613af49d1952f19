/*
 * Holds the device and build description recorded when a new session begins: brand, channel,
 * model, OS release, screen resolution and app version, filled in by
 * NetworksCountly.sendAppClient. The constructor tags the record with the CLIENT type so the base
 * class can label the event it builds; the other members are plain accessors.
 */
package com.dorvalia.countly;

/**
 *
 * @desc 客户端对象
 *
 */
public class CountlyClient extends CountlyBase {
    private String brand;
    private String channel;
    private String deviceType;
    private String operSystem;
    private String resolution;
    private String version;

    /**
     * Protected, so only code in this package creates these records; the type tag is set here so
     * every instance carries it.
     */
    protected CountlyClient() {
        this.setType(NetworksCountly.CLIENT);
    }

    public String getBrand() {
        return brand;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getOperSystem() {
        return operSystem;
    }

    public String getResolution() {
        return resolution;
    }

    public String getVersion() {
        return version;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setOperSystem(String operSystem) {
        this.operSystem = operSystem;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

/*
 * Common part of every statistics record: type, time, device, user, session and consumer ids plus
 * a free map. Setters fill these fields, and getEvent turns the record into the JSON text that is
 * stored and sent.
 */
package com.dorvalia.countly;

import com.google.gson.Gson;

import java.util.Map;

/**
 *
 * @desc 统计记录的公共部分
 *
 */
public class CountlyBase {
    private String type;
    private long time;
    private String deviceId;
    private String userId;
    /**
     * Raw map, written by Gson as a JSON object of its entries.
     */
    private Map other;
    private String sessionId;
    private String consumerId;

    /**
     * The record as JSON text, with the fields of the subclass, e.g.
     * {"pageId":"p1","mode":0,"type":"PAGE","time":...}. Null fields are left out.
     */
    public String getEvent() {
        return new Gson().toJson(this);
    }

    public String getUserId() {
        return userId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOther(Map other) {
        this.other = other;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * A primitive, so it is always written, as 0 when never set.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

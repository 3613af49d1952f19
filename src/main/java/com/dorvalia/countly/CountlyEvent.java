/*
 * Custom-event record: the base fields typed INCIDENT plus an event id and a duration, which
 * getEvent writes alongside them.
 */
package com.dorvalia.countly;

/**
 *
 * @desc 自定义事件
 *
 */
public class CountlyEvent extends CountlyBase {
    private String eventId;
    private long duration;

    protected CountlyEvent() {
        this.setType(NetworksCountly.INCIDENT);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}

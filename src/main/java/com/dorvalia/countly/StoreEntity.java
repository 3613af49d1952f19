package com.dorvalia.countly;

/**
 * One stored record: its row id in NetworksCountlyStore (0 until stored), the time it was taken
 * and the record's JSON text.
 */
public class StoreEntity {
    private long id;
    private long time;
    private String event;

    public StoreEntity(long time) {
        this.time = time;
    }

    public String getEvent() {
        return event;
    }

    public long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    void setId(long id) {
        this.id = id;
    }
}

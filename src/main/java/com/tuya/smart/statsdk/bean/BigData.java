/*
 * Plain holder of one stored entry: an id, a tag, the event name, a timestamp kept as text, and
 * two open maps for attributes and extra infos. It has no logic of its own; LinkBigData extends it
 * with a timeout.
 */
package com.tuya.smart.statsdk.bean;

import java.util.Map;

/**
 * One stored statistics entry (serialized as JSON in the log table).
 */
public class BigData {
    private String eventID;
    private String eventTag;
    private String event;
    /**
     * Held as a String rather than a number, so callers format the time before setting it.
     */
    private String timestamp;
    private Map<String, Object> attributes;
    private Map<String, Object> infos;

    public String getEventID() { return eventID; }
    public void setEventID(String eventID) { this.eventID = eventID; }
    public String getEventTag() { return eventTag; }
    public void setEventTag(String eventTag) { this.eventTag = eventTag; }
    public String getEvent() { return event; }
    public void setEvent(String event) { this.event = event; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public Map<String, Object> getAttributes() { return attributes; }
    public void setAttributes(Map<String, Object> attributes) { this.attributes = attributes; }
    public Map<String, Object> getInfos() { return infos; }
    public void setInfos(Map<String, Object> infos) { this.infos = infos; }
}

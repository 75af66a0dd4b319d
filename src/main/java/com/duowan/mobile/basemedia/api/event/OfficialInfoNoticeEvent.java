/*
 * An event carrying only a timestamp, kept as the String it was given.
 */
package com.duowan.mobile.basemedia.api.event;

public class OfficialInfoNoticeEvent {
    private final String timestamp;

    public OfficialInfoNoticeEvent(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }
}

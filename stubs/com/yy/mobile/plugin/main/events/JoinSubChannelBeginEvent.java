// Stands in for the host app's event: a sub-channel change started
package com.yy.mobile.plugin.main.events;

public class JoinSubChannelBeginEvent {
    private final long topSid;
    private final long subSid;
    private final String templateId;

    public JoinSubChannelBeginEvent(long topSid, long subSid, String templateId) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.templateId = templateId;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public String getTemplateId() {
        return templateId;
    }
}

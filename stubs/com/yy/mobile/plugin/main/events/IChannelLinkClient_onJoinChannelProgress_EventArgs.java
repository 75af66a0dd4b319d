// Stands in for the host app's event: a join started
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_onJoinChannelProgress_EventArgs {
    private final long topSid;
    private final long subSid;
    private final String templateId;

    public IChannelLinkClient_onJoinChannelProgress_EventArgs(long topSid, long subSid, String templateId) {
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

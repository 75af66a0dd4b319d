// Stands in for the host app's event: a user's text and voice bans
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_onRequestUserChatCtrl_EventArgs {
    private final long topSid;
    private final long subSid;
    private final long uid;
    private final boolean forbiddenText;
    private final boolean forbiddenVoice;

    public IChannelLinkClient_onRequestUserChatCtrl_EventArgs(long topSid, long subSid, long uid, boolean forbiddenText, boolean forbiddenVoice) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.uid = uid;
        this.forbiddenText = forbiddenText;
        this.forbiddenVoice = forbiddenVoice;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public long getUid() {
        return uid;
    }

    public boolean getForbiddenText() {
        return forbiddenText;
    }

    public boolean getForbiddenVoice() {
        return forbiddenVoice;
    }
}

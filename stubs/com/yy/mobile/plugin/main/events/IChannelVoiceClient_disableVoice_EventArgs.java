// Stands in for the host app's event: the user's voice was banned or allowed
package com.yy.mobile.plugin.main.events;

public class IChannelVoiceClient_disableVoice_EventArgs {
    private final long topSid;
    private final long subSid;
    private final long uid;
    private final boolean disable;

    public IChannelVoiceClient_disableVoice_EventArgs(long topSid, long subSid, long uid, boolean disable) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.uid = uid;
        this.disable = disable;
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

    public boolean getDisable() {
        return disable;
    }
}

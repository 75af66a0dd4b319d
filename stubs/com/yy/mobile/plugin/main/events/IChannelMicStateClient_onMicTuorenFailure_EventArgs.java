// Stands in for the host app's event: pulling a user onto the mic failed
package com.yy.mobile.plugin.main.events;

public class IChannelMicStateClient_onMicTuorenFailure_EventArgs {
    private final long uid;
    private final long sid;
    private final long subSid;

    public IChannelMicStateClient_onMicTuorenFailure_EventArgs(long uid, long sid, long subSid) {
        this.uid = uid;
        this.sid = sid;
        this.subSid = subSid;
    }

    public long getUid() {
        return uid;
    }

    public long getSid() {
        return sid;
    }

    public long getSubSid() {
        return subSid;
    }
}

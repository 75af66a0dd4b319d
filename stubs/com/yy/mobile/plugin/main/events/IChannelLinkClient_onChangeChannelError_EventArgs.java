// Stands in for the host app's event: a sub-channel change failed
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.CoreError;
import com.yymobile.core.channel.ChannelInfo;

public class IChannelLinkClient_onChangeChannelError_EventArgs {
    private final long sid;
    private final long subSid;
    private final ChannelInfo info;
    private final CoreError error;

    public IChannelLinkClient_onChangeChannelError_EventArgs(long sid, long subSid, ChannelInfo info, CoreError error) {
        this.sid = sid;
        this.subSid = subSid;
        this.info = info;
        this.error = error;
    }

    public long getSid() {
        return sid;
    }

    public long getSubSid() {
        return subSid;
    }

    public ChannelInfo getInfo() {
        return info;
    }

    public CoreError getError() {
        return error;
    }
}

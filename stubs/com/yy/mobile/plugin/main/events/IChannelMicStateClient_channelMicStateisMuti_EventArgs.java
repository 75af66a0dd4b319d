// Stands in for the host app's event: whether the user is on the multi mic
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelMicStateClient_channelMicStateisMuti_EventArgs {
    private final ChannelInfo info;
    private final long uid;
    private final boolean isMulMic;

    public IChannelMicStateClient_channelMicStateisMuti_EventArgs(ChannelInfo info, long uid, boolean isMulMic) {
        this.info = info;
        this.uid = uid;
        this.isMulMic = isMulMic;
    }

    public ChannelInfo getInfo() {
        return info;
    }

    public long getUid() {
        return uid;
    }

    public boolean getIsMulMic() {
        return isMulMic;
    }
}

// Stands in for the host app's event: an invitation to the multi mic
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelMicStateClient_channelMicMutiInvite_EventArgs {
    private final ChannelInfo info;
    private final long uid;

    public IChannelMicStateClient_channelMicMutiInvite_EventArgs(ChannelInfo info, long uid) {
        this.info = info;
        this.uid = uid;
    }

    public ChannelInfo getInfo() {
        return info;
    }

    public long getUid() {
        return uid;
    }
}

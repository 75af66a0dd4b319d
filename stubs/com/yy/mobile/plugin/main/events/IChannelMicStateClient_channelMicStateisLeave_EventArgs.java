// Stands in for the host app's event: the user left the mic queue
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelMicStateClient_channelMicStateisLeave_EventArgs {
    private final ChannelInfo info;

    public IChannelMicStateClient_channelMicStateisLeave_EventArgs(ChannelInfo info) {
        this.info = info;
    }

    public ChannelInfo getInfo() {
        return info;
    }
}

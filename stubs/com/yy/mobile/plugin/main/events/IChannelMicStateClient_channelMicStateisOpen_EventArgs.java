// Stands in for the host app's event: the user's mic opened
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelMicStateClient_channelMicStateisOpen_EventArgs {
    private final ChannelInfo info;

    public IChannelMicStateClient_channelMicStateisOpen_EventArgs(ChannelInfo info) {
        this.info = info;
    }

    public ChannelInfo getInfo() {
        return info;
    }
}

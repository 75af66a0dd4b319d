// Stands in for the host app's event: the mic queue was cleared
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelMicStateClient_channelMicStateisClear_EventArgs {
    private final ChannelInfo info;

    public IChannelMicStateClient_channelMicStateisClear_EventArgs(ChannelInfo info) {
        this.info = info;
    }

    public ChannelInfo getInfo() {
        return info;
    }
}

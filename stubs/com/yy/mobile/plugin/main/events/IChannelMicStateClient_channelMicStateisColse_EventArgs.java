// Stands in for the host app's event: the user's mic closed
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelMicStateClient_channelMicStateisColse_EventArgs {
    private final ChannelInfo info;

    public IChannelMicStateClient_channelMicStateisColse_EventArgs(ChannelInfo info) {
        this.info = info;
    }

    public ChannelInfo getInfo() {
        return info;
    }
}

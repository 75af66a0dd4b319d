// Stands in for the host app's event: the ten-second join clock stopped
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelMicStateClient_channelMicStateFirstMicStopTenUpdateClock_EventArgs {
    private final ChannelInfo info;
    private final int leftSeconds;

    public IChannelMicStateClient_channelMicStateFirstMicStopTenUpdateClock_EventArgs(ChannelInfo info, int leftSeconds) {
        this.info = info;
        this.leftSeconds = leftSeconds;
    }

    public ChannelInfo getInfo() {
        return info;
    }

    public int getLeftSeconds() {
        return leftSeconds;
    }
}

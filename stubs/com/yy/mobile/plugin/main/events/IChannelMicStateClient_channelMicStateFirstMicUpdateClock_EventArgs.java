// Stands in for the host app's event: the top-mic clock ticked
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelMicStateClient_channelMicStateFirstMicUpdateClock_EventArgs {
    private final ChannelInfo info;
    private final long leftSeconds;

    public IChannelMicStateClient_channelMicStateFirstMicUpdateClock_EventArgs(ChannelInfo info, long leftSeconds) {
        this.info = info;
        this.leftSeconds = leftSeconds;
    }

    public ChannelInfo getInfo() {
        return info;
    }

    public long getLeftSeconds() {
        return leftSeconds;
    }
}

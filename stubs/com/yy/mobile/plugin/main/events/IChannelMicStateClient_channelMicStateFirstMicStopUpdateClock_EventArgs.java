// Stands in for the host app's event: the top-mic clock stopped
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelMicStateClient_channelMicStateFirstMicStopUpdateClock_EventArgs {
    private final ChannelInfo info;
    private final long leftSeconds;

    public IChannelMicStateClient_channelMicStateFirstMicStopUpdateClock_EventArgs(ChannelInfo info, long leftSeconds) {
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

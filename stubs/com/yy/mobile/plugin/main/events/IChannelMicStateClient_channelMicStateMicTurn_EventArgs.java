// Stands in for the host app's event: a user's turn on the top mic
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelMicStateClient_channelMicStateMicTurn_EventArgs {
    private final ChannelInfo info;
    private final long uid;
    private final long time;

    public IChannelMicStateClient_channelMicStateMicTurn_EventArgs(ChannelInfo info, long uid, long time) {
        this.info = info;
        this.uid = uid;
        this.time = time;
    }

    public ChannelInfo getInfo() {
        return info;
    }

    public long getUid() {
        return uid;
    }

    public long getTime() {
        return time;
    }
}

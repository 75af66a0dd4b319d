// Stands in for the host app's event: the top mic was muted or released
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelMicStateClient_channelMicStateControlMic_EventArgs {
    private final ChannelInfo info;
    private final boolean mute;
    private final long time;
    private final long uid;

    public IChannelMicStateClient_channelMicStateControlMic_EventArgs(ChannelInfo info, boolean mute, long time, long uid) {
        this.info = info;
        this.mute = mute;
        this.time = time;
        this.uid = uid;
    }

    public ChannelInfo getInfo() {
        return info;
    }

    public boolean getMute() {
        return mute;
    }

    public long getTime() {
        return time;
    }

    public long getUid() {
        return uid;
    }
}

// Stands in for the host app's event: the reply to a multi-mic invitation
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelMicStateClient_channelMicMutiReplyMutiInvi_EventArgs {
    private final ChannelInfo info;
    private final long uid;
    private final boolean accept;

    public IChannelMicStateClient_channelMicMutiReplyMutiInvi_EventArgs(ChannelInfo info, long uid, boolean accept) {
        this.info = info;
        this.uid = uid;
        this.accept = accept;
    }

    public ChannelInfo getInfo() {
        return info;
    }

    public long getUid() {
        return uid;
    }

    public boolean getAccept() {
        return accept;
    }
}

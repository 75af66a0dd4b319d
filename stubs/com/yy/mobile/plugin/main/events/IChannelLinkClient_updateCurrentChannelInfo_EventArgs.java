// Stands in for the host app's event: the channel's info changed
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelLinkClient_updateCurrentChannelInfo_EventArgs {
    private final ChannelInfo oldChannelInfo;
    private final ChannelInfo channelInfo;

    public IChannelLinkClient_updateCurrentChannelInfo_EventArgs(ChannelInfo oldChannelInfo, ChannelInfo channelInfo) {
        this.oldChannelInfo = oldChannelInfo;
        this.channelInfo = channelInfo;
    }

    public ChannelInfo getOldChannelInfo() {
        return oldChannelInfo;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }
}

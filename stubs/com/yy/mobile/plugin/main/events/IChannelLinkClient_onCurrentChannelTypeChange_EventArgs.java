// Stands in for the host app's event: the channel's type or template changed
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelLinkClient_onCurrentChannelTypeChange_EventArgs {
    private final ChannelInfo info;
    private final ChannelInfo.ChannelType oldType;
    private final ChannelInfo.ChannelType newType;

    public IChannelLinkClient_onCurrentChannelTypeChange_EventArgs(ChannelInfo info, ChannelInfo.ChannelType oldType, ChannelInfo.ChannelType newType) {
        this.info = info;
        this.oldType = oldType;
        this.newType = newType;
    }

    public ChannelInfo getInfo() {
        return info;
    }

    public ChannelInfo.ChannelType getOldType() {
        return oldType;
    }

    public ChannelInfo.ChannelType getNewType() {
        return newType;
    }
}

// Stands in for the host app's event: a channel user's info changed
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelUserInfo;

public class IChannelLinkClient_onChangeCurrentChannelUserInfo_EventArgs {
    private final ChannelUserInfo channelUserInfo;

    public IChannelLinkClient_onChangeCurrentChannelUserInfo_EventArgs(ChannelUserInfo channelUserInfo) {
        this.channelUserInfo = channelUserInfo;
    }

    public ChannelUserInfo getChannelUserInfo() {
        return channelUserInfo;
    }
}

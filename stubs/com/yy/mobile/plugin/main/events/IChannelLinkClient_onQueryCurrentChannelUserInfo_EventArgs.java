// Stands in for the host app's event: channel users' info arrived
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelUserInfo;
import java.util.List;

public class IChannelLinkClient_onQueryCurrentChannelUserInfo_EventArgs {
    private final List<ChannelUserInfo> channelUserInfoList;

    public IChannelLinkClient_onQueryCurrentChannelUserInfo_EventArgs(List<ChannelUserInfo> channelUserInfoList) {
        this.channelUserInfoList = channelUserInfoList;
    }

    public List<ChannelUserInfo> getChannelUserInfoList() {
        return channelUserInfoList;
    }
}

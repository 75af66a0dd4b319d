// Stands in for the host app's event: a page of the sub-channel's online users
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelUserInfo;
import java.util.List;

public class IChannelLinkClient_onUpdateOnlineUidList_EventArgs {
    private final List<ChannelUserInfo> channelUserInfoList;

    public IChannelLinkClient_onUpdateOnlineUidList_EventArgs(List<ChannelUserInfo> channelUserInfoList) {
        this.channelUserInfoList = channelUserInfoList;
    }

    public List<ChannelUserInfo> getChannelUserInfoList() {
        return channelUserInfoList;
    }
}

// Stands in for the host app's event: the channel was left
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelLinkClient_leaveCurrentChannel_EventArgs {
    private final ChannelInfo info;
    private final boolean leaveByLogin;

    public IChannelLinkClient_leaveCurrentChannel_EventArgs(ChannelInfo info, boolean leaveByLogin) {
        this.info = info;
        this.leaveByLogin = leaveByLogin;
    }

    public ChannelInfo getInfo() {
        return info;
    }

    public boolean getLeaveByLogin() {
        return leaveByLogin;
    }
}

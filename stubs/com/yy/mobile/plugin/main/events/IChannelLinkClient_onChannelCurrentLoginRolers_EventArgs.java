// Stands in for the host app's event: the logged-in user's roles changed
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelLoginUserPowerInfo;

public class IChannelLinkClient_onChannelCurrentLoginRolers_EventArgs {
    private final ChannelInfo info;
    private final ChannelLoginUserPowerInfo powerInfo;
    private final boolean allRoles;

    public IChannelLinkClient_onChannelCurrentLoginRolers_EventArgs(ChannelInfo info, ChannelLoginUserPowerInfo powerInfo, boolean allRoles) {
        this.info = info;
        this.powerInfo = powerInfo;
        this.allRoles = allRoles;
    }

    public ChannelInfo getInfo() {
        return info;
    }

    public ChannelLoginUserPowerInfo getPowerInfo() {
        return powerInfo;
    }

    public boolean getAllRoles() {
        return allRoles;
    }
}

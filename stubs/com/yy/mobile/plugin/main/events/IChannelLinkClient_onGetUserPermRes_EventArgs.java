// Stands in for the host app's event: the logged-in user's permissions
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelLoginUserPowerInfo;

public class IChannelLinkClient_onGetUserPermRes_EventArgs {
    private final ChannelLoginUserPowerInfo powerInfo;

    public IChannelLinkClient_onGetUserPermRes_EventArgs(ChannelLoginUserPowerInfo powerInfo) {
        this.powerInfo = powerInfo;
    }

    public ChannelLoginUserPowerInfo getPowerInfo() {
        return powerInfo;
    }
}

// Stands in for the host app's event: joining the mic queue was disabled or enabled
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelMicStateClient_channelMicStateDisable_EventArgs {
    private final ChannelInfo info;
    private final boolean disable;
    private final long admin;

    public IChannelMicStateClient_channelMicStateDisable_EventArgs(ChannelInfo info, boolean disable, long admin) {
        this.info = info;
        this.disable = disable;
        this.admin = admin;
    }

    public ChannelInfo getInfo() {
        return info;
    }

    public boolean getDisable() {
        return disable;
    }

    public long getAdmin() {
        return admin;
    }
}

// Stands in for the host app's event: the server moved the user to another sub-channel
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.channel.ChannelInfo;

public class IChannelLinkClient_onChannelTuoRenChanged_EventArgs {
    private final ChannelInfo info;

    public IChannelLinkClient_onChannelTuoRenChanged_EventArgs(ChannelInfo info) {
        this.info = info;
    }

    public ChannelInfo getInfo() {
        return info;
    }
}

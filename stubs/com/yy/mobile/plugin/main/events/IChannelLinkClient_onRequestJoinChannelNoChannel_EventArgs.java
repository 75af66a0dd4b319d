// Stands in for the host app's event: a join named no channel
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.CoreError;
import com.yymobile.core.channel.ChannelInfo;

public class IChannelLinkClient_onRequestJoinChannelNoChannel_EventArgs {
    private final ChannelInfo info;
    private final CoreError error;

    public IChannelLinkClient_onRequestJoinChannelNoChannel_EventArgs(ChannelInfo info, CoreError error) {
        this.info = info;
        this.error = error;
    }

    public ChannelInfo getInfo() {
        return info;
    }

    public CoreError getError() {
        return error;
    }
}

// Stands in for the host app's event: the channel was left for another device
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.basechannel.SessMultiKick;

public class IChannelLinkClient_onCurrentMultiKick_EventArgs {
    private final SessMultiKick multiKick;

    public IChannelLinkClient_onCurrentMultiKick_EventArgs(SessMultiKick multiKick) {
        this.multiKick = multiKick;
    }

    public SessMultiKick getMultiKick() {
        return multiKick;
    }
}

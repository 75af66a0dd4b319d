// Stands in for the host app's event: a channel text message
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.basechannel.SessOnText;

public class IChannelLinkClient_updateCurrentChannelMessage_EventArgs {
    private final SessOnText message;

    public IChannelLinkClient_updateCurrentChannelMessage_EventArgs(SessOnText message) {
        this.message = message;
    }

    public SessOnText getMessage() {
        return message;
    }
}

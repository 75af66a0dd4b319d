// Stands in for the host app's event: the login was kicked by another device
package com.yy.mobile.plugin.main.events;

public class IChannelLinkClient_onCurrentMultiKickNotify_EventArgs {
    private final String reason;

    public IChannelLinkClient_onCurrentMultiKickNotify_EventArgs(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}

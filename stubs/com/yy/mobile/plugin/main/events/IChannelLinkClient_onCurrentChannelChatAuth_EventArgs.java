// Stands in for the host app's event: the answer to a private chat
package com.yy.mobile.plugin.main.events;

import com.yy.mobile.sdkwrapper.yylive.event.PrivateChatResEventArgs;

public class IChannelLinkClient_onCurrentChannelChatAuth_EventArgs {
    private final PrivateChatResEventArgs result;

    public IChannelLinkClient_onCurrentChannelChatAuth_EventArgs(PrivateChatResEventArgs result) {
        this.result = result;
    }

    public PrivateChatResEventArgs getResult() {
        return result;
    }
}
